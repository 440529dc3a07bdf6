/*
 * Tests SearchLineActivity_: open builds it with no extras and waits for the seven lines it lists
 * nearby before any search. search types a query and clicks the search button, and names reads
 * line names from the adapter wrapped behind the list's header. The tests cover a known line,
 * which is listed, kept in LineHistoryDaoImpl_ and opened in LineDetailActivity_. They also cover
 * searching again from the history and clearing it, a blank query, and a line the server does not
 * know.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.ScreenTest;
import com.dratatix.heb.zhidabustravel.db.dao.impl.LineHistoryDaoImpl_;
import com.dratatix.heb.zhidabustravel.model.db.DBLineHistoryModel;
import com.dratatix.heb.zhidabustravel.ui.adapter.LineSearchAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchLineActivityTest extends ScreenTest {

    /** 23 is looked up with findRoute (33): 23路 is listed, "23" kept in the history, and a tap opens its detail. */
    @Test
    public void typingALineListsItKeepsItAndOpensIt() throws Exception {
        final SearchLineActivity_ screen = open();

        search(screen, "23");
        waitUntil(() -> names(screen).equals(Arrays.asList("23路")));
        // The newest history entry keeps the text as typed, 23, not the line name 23路.
        assertEquals("23", LineHistoryDaoImpl_.getInstance_(screen).queryAll().get(0).getKeyword());
        assertEquals(1, ((ListView) screen.findViewById(R.id.historyList)).getAdapter().getCount());

        ((ListView) screen.findViewById(R.id.searchLineLv)).performItemClick(null, 1, 1);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(LineDetailActivity_.class.getName(), detail.getComponent().getClassName());
        assertEquals("1002", detail.getStringExtra("routeId"));
        // The default of -1 makes a missing direction extra fail instead of reading as 0.
        assertEquals(0, detail.getIntExtra("direction", -1));
    }

    /** Touching the box shows the history; a row searches again; clearing asks first, then empties it. */
    @Test
    public void theHistorySearchesAgainAndClears() throws Exception {
        DBLineHistoryModel kept = new DBLineHistoryModel();
        kept.setKeyword("5");
        kept.setCreateTime(System.currentTimeMillis());
        // The history row is stored before the screen opens, so the screen finds it when it loads.
        LineHistoryDaoImpl_.getInstance_(RuntimeEnvironment.getApplication()).addHistory(kept);
        final SearchLineActivity_ screen = open();

        EditText edit = screen.findViewById(R.id.edit);
        // A touch down on the box is what shows the history, not focus or typing.
        edit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.historyLayout).getVisibility());
        ListView history = screen.findViewById(R.id.historyList);
        // Tapping a history row copies its keyword into the box and searches with it.
        history.performItemClick(null, 0, 0);
        assertEquals("5", edit.getText().toString());
        waitUntil(() -> names(screen).equals(Arrays.asList("5路")));

        screen.findViewById(R.id.clearBtn).performClick();
        // The clear button only asks first, so the history still holds its entry until the
        // dialog's OK is clicked.
        assertEquals(1, LineHistoryDaoImpl_.getInstance_(screen).queryAll().size());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertEquals(0, LineHistoryDaoImpl_.getInstance_(screen).queryAll().size());
        assertEquals(View.GONE, screen.findViewById(R.id.historyLayout).getVisibility());
    }

    /** An empty box is not searched: the code asks for a name and nothing is kept. */
    @Test
    public void anEmptyQueryDoesNotSearch() throws Exception {
        SearchLineActivity_ screen = open();
        // The count of nearby lines listed before the search, which a blank query must leave
        // unchanged.
        int listed = names(screen).size();

        // Two spaces count as empty, so a query of only whitespace is not searched.
        search(screen, "  ");
        assertEquals("请输入查询线路名称", ShadowToast.getTextOfLatestToast());
        assertEquals(listed, names(screen).size());
        assertEquals(0, LineHistoryDaoImpl_.getInstance_(screen).queryAll().size());
    }

    /** A line the server does not know hides the list behind the empty picture and is not kept. */
    @Test
    public void anUnknownLineShowsTheEmptyPicture() throws Exception {
        final SearchLineActivity_ screen = open();

        search(screen, "999");
        // The empty picture replaces the list once the reply arrives, so the test waits for it and
        // then expects the list hidden.
        waitUntil(() -> screen.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.searchLineLv).getVisibility());
        assertEquals(0, LineHistoryDaoImpl_.getInstance_(screen).queryAll().size());
    }

    /** Opens the screen as the home page's 线路 tile does; with an empty box it lists the lines nearby. */
    private static SearchLineActivity_ open() throws Exception {
        // Built with no intent extras.
        final SearchLineActivity_ screen = Robolectric.buildActivity(SearchLineActivity_.class).setup().get();
        assertEquals("线路查询", screen.titleName.getText().toString());
        // With an empty box the screen lists seven nearby lines, and callers get it only once they
        // are there.
        waitUntil(() -> names(screen).size() == 7);
        return screen;
    }

    private static void search(SearchLineActivity_ screen, String line) {
        ((EditText) screen.findViewById(R.id.edit)).setText(line);
        screen.findViewById(R.id.searchBtn).performClick();
    }

    private static List<String> names(SearchLineActivity_ screen) {
        ListView list = screen.findViewById(R.id.searchLineLv);
        // Unwraps the header adapter to reach LineSearchAdapter, so only lines are counted and
        // named, never the header.
        LineSearchAdapter adapter = (LineSearchAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(adapter.getItem(i).getName());
        }
        return names;
    }
}
