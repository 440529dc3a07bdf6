/*
 * Checks the transfer search screen reached from the main screen's more list. open stores a city,
 * an address and coordinates, starts the main screen and waits for its home page. It then taps the
 * 换乘查询 row and rebuilds the started intent as the search screen. One test picks a destination and
 * queries, expecting the transfer plans screen and a history entry. The other types line numbers
 * into the evaluation dialog and checks which evaluation index each one opens.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.ScreenTest;
import com.dratatix.heb.zhidabustravel.db.dao.impl.PBusHistoryDaoImpl_;
import com.dratatix.heb.zhidabustravel.util.Prefs_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * 换乘查询, opened from the main screen's 更多 list: it plans the trip itself.
 */
@RunWith(RobolectricTestRunner.class)
public class HuaChengSearchActivityTest extends ScreenTest {

    /**
     * The application context, shared by the preferences, the history DAO and the screens.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** 换乘查询 as 更多 opens it, for a user at 大连站. */
    private HuaChengSearchActivity_ open() throws Exception {
        Prefs_ prefs = new Prefs_(context);
        prefs.city().put("大连市");
        prefs.address().put("辽宁省大连市中山区长江路259号");
        // Coordinates are stored as the raw long bits of the doubles, so 38.9212 goes through
        // Double.doubleToLongBits to be read back as the same value.
        prefs.latitude().put(Double.doubleToLongBits(38.9212));
        prefs.lonitude().put(Double.doubleToLongBits(121.629));
        final MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // The home page comes first; its news title loads before 更多 is tapped.
        waitUntil(() -> ((TextView) main.findViewById(R.id.tvTilMsg)).getText().length() > 0);
        main.findViewById(R.id.moreTab).performClick();
        ListView more = main.findViewById(R.id.moreList);
        int entry = 0;
        // Walks forward from row 0 and stops at the first row equal to 换乘查询.
        while (!"换乘查询".equals(more.getAdapter().getItem(entry))) {
            entry++;
        }
        more.performItemClick(null, entry, entry);
        Intent open = shadowOf(main).getNextStartedActivity();
        HuaChengSearchActivity_ search = Robolectric.buildActivity(HuaChengSearchActivity_.class, open).setup().get();
        // Runs the main-looper work posted while the screen was set up, so it has finished before
        // a test taps anything.
        shadowOf(Looper.getMainLooper()).idle();
        return search;
    }

    @Test
    public void queryPlansTheTripKeepsItAndOpensThePlans() throws Exception {
        HuaChengSearchActivity_ search = open();

        search.findViewById(R.id.end).performClick();
        // Tapping the end row starts a picker for result under request code 1002. The test answers
        // it with a name and coordinates.
        ShadowActivity.IntentForResult pick = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(1002, pick.requestCode);
        shadowOf(search).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("name", "星海广场")
                .putExtra("latitude", 38.8805).putExtra("longitude", 121.586));
        search.findViewById(R.id.rightBtn_hc).performClick();
        // Idling lets the work posted by the query tap run before the started activity and the
        // history are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(TransferPlanActivity_.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        // The first entry the history DAO returns records the chosen end point.
        assertEquals("星海广场", PBusHistoryDaoImpl_.getInstance_(context).queryAll().get(0).getEndAddress());
    }

    /** Its 服务评价 opens the evaluation of the line typed: 801 as 801路下环, brt as BRT1. */
    @Test
    public void theEvaluationDialogOpensTheTypedLinesEvaluation() throws Exception {
        final HuaChengSearchActivity_ search = open();
        // typed and ids are parallel arrays: 801 must open index 1005 and brt must open index
        // 1006.
        String[] typed = {"801", "brt"};
        int[] ids = {1005, 1006};
        for (int i = 0; i < typed.length; i++) {
            // Each round opens a new dialog and takes its intent off the queue, so the next round
            // waits for a fresh start.
            search.lineComment();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.edit)).setText(typed[i]);
            // The view with id shadow confirms the typed line.
            dialog.findViewById(R.id.shadow).performClick();
            waitUntil(() -> shadowOf(search).peekNextStartedActivity() != null);
            Intent next = shadowOf(search).getNextStartedActivity();
            assertEquals(EvaluateActivity_.class.getName(), next.getComponent().getClassName());
            assertEquals(ids[i], next.getIntExtra("index", 0));
        }
    }
}
