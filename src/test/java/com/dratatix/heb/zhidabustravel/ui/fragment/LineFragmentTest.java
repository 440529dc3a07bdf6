/*
 * Tests the line search page reached through the main screen's tabs. search types into the page's
 * box and taps search, and page looks up whichever fragment is shown now. The tests wait for the
 * result list, check the keyword kept in the line history and follow the line detail intent. Each
 * tab tap is followed by idling the main looper so the fragment swap has run before the page is
 * read.
 */
package com.dratatix.heb.zhidabustravel.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.ScreenTest;
import com.dratatix.heb.zhidabustravel.db.dao.impl.LineHistoryDaoImpl_;
import com.dratatix.heb.zhidabustravel.model.json.FindRouteData;
import com.dratatix.heb.zhidabustravel.ui.activity.LineDetailActivity_;
import com.dratatix.heb.zhidabustravel.ui.activity.MainActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LineFragmentTest extends ScreenTest {
    MainActivity_ main;

    /** The main screen's 线路 tab, opened over the coach page. */
    @Before
    public void openTheLineTab() {
        main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        main.findViewById(R.id.busTab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The line page is opened after the coach page so backGoesBack has a page to return to.
        main.findViewById(R.id.lineTab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A bare 32 is completed to 32路 and found (findRoute, 33); "32" is kept and a tap opens the line. */
    @Test
    public void aBareNumberIsCompletedFoundKeptAndOpened() throws Exception {
        search("32");
        final ListView lines = page().getView().findViewById(R.id.searchLineLv);
        // The wait ends once the adapter holds the single search result.
        waitUntil(() -> lines.getAdapter().getCount() == 1);
        assertEquals("32路", ((FindRouteData) lines.getAdapter().getItem(0)).getName());
        // The history keeps the text as typed, not the completed name shown in the list.
        assertEquals("32", LineHistoryDaoImpl_.getInstance_(main).queryAll().get(0).getKeyword());

        // A null view is enough here; position 0 picks the only result.
        lines.performItemClick(null, 0, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(LineDetailActivity_.class.getName(), detail.getComponent().getClassName());
        assertEquals("1004", detail.getStringExtra("routeId"));
    }

    /** "brt" is looked up as BRT1 like any other line, and a tap opens that line. */
    @Test
    public void brtIsFoundAsBrt1AndOpened() throws Exception {
        search("brt");
        final ListView lines = page().getView().findViewById(R.id.searchLineLv);
        waitUntil(() -> lines.getAdapter().getCount() == 1);
        lines.performItemClick(null, 0, 0);
        // The route id passed on is the server's id for the found line.
        assertEquals("1006", shadowOf(main).getNextStartedActivity().getStringExtra("routeId"));
    }

    /** A line the server does not know keeps nothing and says so. */
    @Test
    public void anUnknownLineSaysSo() throws Exception {
        search("999");
        waitUntil(() -> "查询不到相关线路".equals(ShadowToast.getTextOfLatestToast()));
        // An unfound line writes nothing to the history.
        assertEquals(0, LineHistoryDaoImpl_.getInstance_(main).queryAll().size());
    }

    /** The page's back button goes back to the page before it. */
    @Test
    public void backGoesBack() {
        page().getView().findViewById(R.id.backBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The idle runs the back-stack pop, after which mainContent holds the coach page again.
        assertTrue(page() instanceof BusFragment);
    }

    private Fragment page() {
        // Looked up on each call because a tab switch replaces the fragment in mainContent.
        return main.getSupportFragmentManager().findFragmentById(R.id.mainContent);
    }

    private void search(String line) {
        ((EditText) page().getView().findViewById(R.id.edit)).setText(line);
        page().getView().findViewById(R.id.searchBtn).performClick();
    }
}
