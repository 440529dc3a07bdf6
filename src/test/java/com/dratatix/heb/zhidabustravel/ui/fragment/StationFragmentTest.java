/*
 * Tests the station page of the main screen, keeping the activity controller so a test can pause
 * and resume the activity. page opens the station tab and returns its fragment. search types a
 * name, taps search and idles the looper, so results and toasts are in place when it returns. The
 * tests check the history of searched names, the intent to a station's lines, the lines found for
 * part of a name, and the toasts for empty and unknown names.
 */
package com.dratatix.heb.zhidabustravel.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.ScreenTest;
import com.dratatix.heb.zhidabustravel.db.dao.impl.HistoryDaoImpl_;
import com.dratatix.heb.zhidabustravel.model.json.FindRouteData;
import com.dratatix.heb.zhidabustravel.ui.activity.MainActivity_;
import com.dratatix.heb.zhidabustravel.ui.activity.StationActivity_;
import com.dratatix.heb.zhidabustravel.ui.activity.StationListActivity_;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen's station page.
 */
@RunWith(RobolectricTestRunner.class)
public class StationFragmentTest extends ScreenTest {
    private ActivityController<MainActivity_> controller;
    private MainActivity_ main;

    @Before
    public void openMain() {
        // The controller is kept as well as the activity so historyShowsTheLastFiveNames can pause
        // and resume it.
        controller = Robolectric.buildActivity(MainActivity_.class).setup();
        main = controller.get();
    }

    private StationFragment page() {
        // Each call taps the tab again and returns the fragment left in mainContent after the
        // swap.
        main.findViewById(R.id.stationTab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (StationFragment) main.getSupportFragmentManager().findFragmentById(R.id.mainContent);
    }

    private void search(String name) {
        ((EditText) main.findViewById(R.id.edit)).setText(name);
        main.findViewById(R.id.searchBtn).performClick();
        // The idle lets posted work finish, so the history and any started activity can be read at
        // once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void searchKeepsTheNameAndOpensTheLinesThroughTheStation() {
        page();
        search("大连站");
        assertEquals("大连站", HistoryDaoImpl_.getInstance_(main).queryAll().get(0).getKeyword());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(StationListActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals("大连站", next.getStringExtra("title"));
        assertEquals("大连站", next.getStringExtra("stationName"));

        // 附近 opens the map of the places around.
        main.findViewById(R.id.rightBtn).performClick();
        assertEquals(StationActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** A name typed in part lists the lines through each station whose name holds it. */
    @Test
    public void aNameInPartListsTheLinesOfTheStationsThatHoldIt() throws Exception {
        page();
        search("星海");
        Intent next = shadowOf(main).getNextStartedActivity();
        // The part typed is passed on unchanged as the station name the lines screen looks up.
        assertEquals("星海", next.getStringExtra("stationName"));
        StationListActivity_ lines = Robolectric.buildActivity(StationListActivity_.class, next).setup().get();
        final ListView list = lines.findViewById(R.id.stationList);
        // More than two rows means data rows have arrived beyond the header and footer.
        waitUntil(() -> list.getAdapter().getCount() > 2);
        // The list's header and footer, and 23路 and 32路 (through 星海广场 and 星海公园) and 406路.
        assertEquals(5, list.getAdapter().getCount());
        // Position 3 is the last data row, after the header, 23路 and 32路.
        assertEquals("406路", ((FindRouteData) list.getAdapter().getItem(3)).getName());
    }

    @Test
    public void historyShowsTheLastFiveNames() {
        page();
        for (String name : new String[]{"大连站", "青泥洼桥", "友好广场", "中山广场", "人民广场", "西安路", "大连站"}) {
            search(name);
        }
        // Seven searches leave six rows: searching 大连站 a second time adds no new row.
        assertEquals(6, HistoryDaoImpl_.getInstance_(main).queryAll().size());
        // Pausing and resuming makes the page read its history again, so the list holds the
        // searches just made.
        controller.pause().resume();
        ListView history = main.findViewById(R.id.historyList);
        // Only the five newest of the six kept names are shown, and the first is 大连站, the last one
        // searched.
        assertEquals(5, history.getAdapter().getCount());
        assertEquals("大连站", ((com.dratatix.heb.zhidabustravel.model.db.DBHistoryModel) history.getAdapter().getItem(0)).getKeyword());
    }

    @Test
    public void emptyOrUnknownNameOpensNothing() {
        page();
        search("");
        assertEquals("请输入查询站点名称", ShadowToast.getTextOfLatestToast());
        search("火星站");
        // An unknown name and a name that matches no station give different toasts; neither opens
        // a screen.
        assertEquals("搜索不到相关内容", ShadowToast.getTextOfLatestToast());
        search("海鲜");
        assertEquals("查询不到相关站点", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
