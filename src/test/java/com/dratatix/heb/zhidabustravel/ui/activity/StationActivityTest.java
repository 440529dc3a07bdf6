/*
 * Checks the station search screen: a keyword that names a station is recorded in the search
 * history and opens that station's lines, while a keyword with no stations, or an empty one, only
 * shows a toast. Each test builds its own screen, and the ORMLite helper the history uses is
 * closed and cleared after each test.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.db.DatabaseHelper;
import com.dratatix.heb.zhidabustravel.db.dao.impl.HistoryDaoImpl_;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The map of the places around, opened by the station page's 附近 (MainActivity.nearBy()).
 */
@RunWith(RobolectricTestRunner.class)
public class StationActivityTest {

    @After
    public void closeDatabase() {
        // OpenHelperManager keeps one helper per process; the next test has a new application.
        OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class).close();
        OpenHelperManager.setHelper(null);
    }

    /**
     * JUnit makes a new test object for each method, so each test gets a freshly built screen from
     * this field.
     */
    private final StationActivity_ screen = Robolectric.buildActivity(StationActivity_.class).setup().get();

    /**
     * Fires the search action on the keyword field and runs the queued work so any toast or
     * started activity is recorded.
     */
    private void search(String keyword) {
        EditText edit = screen.findViewById(R.id.edit);
        edit.setText(keyword);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void keywordFindsTheStationAndOpensItsLines() {
        search("星海广场");
        // The history is read with the screen as its context, the same one the search wrote
        // through.
        assertEquals("星海广场", HistoryDaoImpl_.getInstance_(screen).queryAll().get(0).getKeyword());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(StationListActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals("星海广场", next.getStringExtra("stationName"));
    }

    @Test
    public void keywordWithoutStationsOpensNothing() {
        search("海鲜");
        assertEquals("查询不到相关站点", ShadowToast.getTextOfLatestToast());
        // The empty keyword gets its own toast. Neither search starts anything, so no started
        // intent is left.
        search("");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
