/*
 * Tests the transfer page of the main screen, with the user's location stored in preferences and
 * one past trip in the database before the activity starts. Setup waits for the home page's news
 * title, then opens the transfer tab and keeps the page's view. pickEnd answers the place picker
 * as a finished picker would, and next takes the latest intent started anywhere in the
 * application. The tests cover querying a trip, replaying and clearing the history, the evaluation
 * dialog and the nav tiles, some of which behave differently once a user id is stored.
 */
package com.dratatix.heb.zhidabustravel.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.ScreenTest;
import com.dratatix.heb.zhidabustravel.db.DataMemoryInstance;
import com.dratatix.heb.zhidabustravel.db.dao.impl.PBusHistoryDaoImpl_;
import com.dratatix.heb.zhidabustravel.model.NavInfo;
import com.dratatix.heb.zhidabustravel.model.db.DBPBusHistoryModel;
import com.dratatix.heb.zhidabustravel.ui.activity.CollectListActivity_;
import com.dratatix.heb.zhidabustravel.ui.activity.EvaluateActivity_;
import com.dratatix.heb.zhidabustravel.ui.activity.LocationActivity_;
import com.dratatix.heb.zhidabustravel.ui.activity.LoginActivity_;
import com.dratatix.heb.zhidabustravel.ui.activity.MainActivity_;
import com.dratatix.heb.zhidabustravel.ui.activity.SearchLocationActivity_;
import com.dratatix.heb.zhidabustravel.ui.activity.TransferPlanActivity_;
import com.dratatix.heb.zhidabustravel.util.Prefs_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The transfer page of the main screen: start and end, 查询, the history.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferFragmentTest extends ScreenTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Prefs_ prefs = new Prefs_(context);
    private MainActivity_ main;
    private View page;

    @Before
    public void openPage() throws Exception {
        // I stand at 大连站.
        prefs.city().put("大连市");
        // The start box shows this address without its province and city prefix, as the first test
        // checks.
        prefs.address().put("辽宁省大连市中山区长江路259号");
        // Preferences keep coordinates as long values, so each double is stored as its raw bits
        // through doubleToLongBits.
        prefs.latitude().put(Double.doubleToLongBits(38.9212));
        prefs.lonitude().put(Double.doubleToLongBits(121.629));
        DBPBusHistoryModel trip = new DBPBusHistoryModel();
        trip.setStartLat(38.9645);
        trip.setStartLon(121.6005);
        trip.setStartAddress("大连北站");
        trip.setEndLat(38.9215);
        trip.setEndLon(121.644);
        trip.setEndAddress("中山广场");
        trip.setCreateTime(1000);
        // The trip is stored before the activity is built so the page's history list holds it when
        // the page opens.
        PBusHistoryDaoImpl_.getInstance_(context).addHistory(trip);
        main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // The home page comes first; its news title loads before the transfer tab is tapped.
        waitUntil(() -> ((TextView) main.findViewById(R.id.tvTilMsg)).getText().length() > 0);
        main.findViewById(R.id.transferTab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        page = main.getSupportFragmentManager().findFragmentById(R.id.mainContent).getView();
    }

    private static Intent next() {
        // Takes and removes the next intent recorded for the whole application, so each call
        // returns a different start.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps the end box and answers the place picker with a place. */
    private void pickEnd(String name, double lat, double lon) {
        page.findViewById(R.id.end).performClick();
        // The end box starts the picker for a result; receiveResult hands back name, latitude and
        // longitude as the page's onActivityResult would get them.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SearchLocationActivity_.class.getName(), pick.intent.getComponent().getClassName());
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("name", name).putExtra("latitude", lat).putExtra("longitude", lon));
    }

    @Test
    public void queryPlansTheTripKeepsItAndOpensThePlans() throws Exception {
        pickEnd("星海广场", 38.8805, 121.586);
        assertEquals("中山区长江路259号", ((TextView) page.findViewById(R.id.start)).getText().toString());
        assertEquals("星海广场", ((TextView) page.findViewById(R.id.end)).getText().toString());

        page.findViewById(R.id.rightBtn).performClick();
        // Idling runs the query's posted work so the plan screen's intent and the new history row
        // exist before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent plans = shadowOf(main).getNextStartedActivity();
        assertEquals(TransferPlanActivity_.class.getName(), plans.getComponent().getClassName());
        List<DBPBusHistoryModel> history = PBusHistoryDaoImpl_.getInstance_(context).queryAll();
        // Two rows: the trip stored in setup and this one, with the new trip first.
        assertEquals(2, history.size());
        assertEquals("星海广场", history.get(0).getEndAddress());

        TransferPlanActivity_ planScreen = Robolectric.buildActivity(TransferPlanActivity_.class, plans).setup().get();
        final ListView planList = planScreen.findViewById(R.id.planList);
        waitUntil(() -> planList.getAdapter() != null && planList.getAdapter().getCount() > 0);
        // The plan list's items are plain titles, so the first compares equal to the string 23路.
        assertEquals("23路", planList.getAdapter().getItem(0));
    }

    /** 服务评价 with "brt" opens the evaluation of BRT1, the server's line 1006. */
    @Test
    public void theEvaluationDialogTakesBrtAsBrt1() throws Exception {
        prefs.userId().put("7");
        GridView tiles = page.findViewById(R.id.p_bus_nav);
        // Position and id 5 select the evaluation tile, which shows a dialog instead of starting a
        // screen.
        tiles.performItemClick(null, 5, 5);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText("brt");
        // The click on the shadow view submits the typed name; the line lookup runs before the
        // screen starts, hence the wait.
        dialog.findViewById(R.id.shadow).performClick();
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = next();
        assertEquals(EvaluateActivity_.class.getName(), next.getComponent().getClassName());
        // A default of 0 makes a missing index extra fail against 1006.
        assertEquals(1006, next.getIntExtra("index", 0));
    }

    @Test
    public void queryWithoutAnEndSaysSo() {
        page.findViewById(R.id.rightBtn).performClick();
        assertEquals("请输入终点", ShadowToast.getTextOfLatestToast());
        // No plan screen starts without an end.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aHistoryRowPlansItsTripAgainAndClearingAsksFirst() {
        ListView historyList = page.findViewById(R.id.historyList);
        assertEquals(1, historyList.getAdapter().getCount());
        historyList.performItemClick(historyList.getAdapter().getView(0, null, historyList), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TransferPlanActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The row's start is written back into the page's start box, and its end into
        // DataMemoryInstance for the plan screen.
        assertEquals("大连北站", ((TextView) page.findViewById(R.id.start)).getText().toString());
        assertEquals(38.9215, DataMemoryInstance.getInstance().endLatLan.latitude, 1e-9);

        page.findViewById(R.id.history_clean).performClick();
        // Tapping clean only opens a confirmation dialog; the row stays until dialog_ok is
        // clicked.
        assertEquals(1, PBusHistoryDaoImpl_.getInstance_(context).queryAll().size());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // Confirming empties both the list on screen and the stored history.
        assertEquals(0, historyList.getAdapter().getCount());
        assertEquals(0, PBusHistoryDaoImpl_.getInstance_(context).queryAll().size());
    }

    @Test
    public void tilesOpenTheirScreensFrequentPlacesAfterASignIn() throws Exception {
        GridView tiles = page.findViewById(R.id.p_bus_nav);
        assertEquals("常用位置", ((NavInfo) tiles.getAdapter().getItem(3)).getTitle());
        // Without a user id the frequent-places tile leads to the sign-in screen instead.
        tiles.performItemClick(null, 3, 3);
        assertEquals(LoginActivity_.class.getName(), next().getComponent().getClassName());

        prefs.userId().put("7");
        // A tap within half a second of the one before is dropped.
        Thread.sleep(600);
        tiles.performItemClick(null, 3, 3);
        assertEquals(LocationActivity_.class.getName(), next().getComponent().getClassName());

        Thread.sleep(600);
        // Position 6 opens the collection list.
        tiles.performItemClick(null, 6, 6);
        assertEquals(CollectListActivity_.class.getName(), next().getComponent().getClassName());
    }
}
