/*
 * Opens a transfer plan's detail along the user's path: the city and both ends are set in
 * preferences and DataMemoryInstance, the plan list is built and its first row clicked, and the
 * detail is built from the intent that click started. Each test then works on that detail. texts
 * reads every text shown in layout order, a bus step opens its line, and menu uses the right
 * button's popup to collect the plan or show it on the map. Setup waits until the bus step and its
 * stops are drawn, since both come from server answers.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.ScreenTest;
import com.dratatix.heb.zhidabustravel.db.DataMemoryInstance;
import com.dratatix.heb.zhidabustravel.db.dao.impl.CollectDaoImpl_;
import com.dratatix.heb.zhidabustravel.http.OkHttpClientManager;
import com.dratatix.heb.zhidabustravel.model.db.DBCollectModel;
import com.dratatix.heb.zhidabustravel.util.Prefs_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A plan's detail, opened from the list of plans as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferDetailActivityTest extends ScreenTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private TransferDetailActivity_ detail;

    @Before
    public void openFirstPlan() throws Exception {
        // The plan search runs in the city stored here, so it must be set before the plan screen
        // is built.
        new Prefs_(context).city().put("大连市");
        DataMemoryInstance data = DataMemoryInstance.getInstance();
        // DataMemoryInstance is a shared singleton; clearing it first keeps transfer data left by
        // an earlier test out of this plan.
        data.clearTransferData();
        data.startLatLan = new LatLng(38.9212, 121.629);
        data.startAddress = "大连站";
        data.endLatLan = new LatLng(38.8805, 121.586);
        data.endAddress = "星海广场";
        TransferPlanActivity_ plans = Robolectric.buildActivity(TransferPlanActivity_.class).setup().get();
        final ListView planList = plans.findViewById(R.id.planList);
        waitUntil(() -> planList.getAdapter() != null && planList.getAdapter().getCount() > 0);
        // The row view comes from getView so the list's listener gets a real view rather than
        // null.
        planList.performItemClick(planList.getAdapter().getView(0, null, planList), 0, 0);
        Intent open = shadowOf(plans).getNextStartedActivity();
        assertEquals(TransferDetailActivity_.class.getName(), open.getComponent().getClassName());
        detail = Robolectric.buildActivity(TransferDetailActivity_.class, open).setup().get();
        // The steps come once getBdRouteList (41) has answered, the stops passed once the line search has.
        waitUntil(() -> detail.findViewById(R.id.busLine) != null
                && detail.findViewById(R.id.busLine).getVisibility() == View.VISIBLE
                && ((ViewGroup) detail.findViewById(R.id.stationsLayout)).getChildCount() > 0);
    }

    /**
     * Walks the tree depth first and collects each TextView's text, Button labels included, in
     * layout order, so the first and last entries are the start and end rows; containers add
     * nothing of their own.
     */
    private static void texts(View view, List<String> into) {
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    @Test
    public void detailListsTheStepsAndABusStepLeadsToItsLine() throws Exception {
        List<String> shown = new ArrayList<>();
        texts(detail.findViewById(R.id.detailLayout), shown);
        assertEquals("起点(大连站)", shown.get(0));
        assertTrue(shown.contains("大连站 上车"));
        assertTrue(shown.contains("人民广场"));
        assertTrue(shown.contains("星海广场站 下车"));
        assertEquals("终点(星海广场)", shown.get(shown.size() - 1));

        detail.findViewById(R.id.busLine).performClick();
        // The line screen starts only after a further lookup, so the intent is peeked at until it
        // exists, then taken.
        waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent line = shadowOf(detail).getNextStartedActivity();
        assertEquals(LineDetailActivity_.class.getName(), line.getComponent().getClassName());
        assertEquals("1002", line.getStringExtra("routeId"));
        // A default of -1 tells a missing direction extra apart from direction 0.
        assertEquals(0, line.getIntExtra("direction", -1));
    }

    private void menu(int item) {
        // The right button opens a popup window; the item is clicked inside the content of the
        // latest popup the application shows.
        detail.findViewById(R.id.rightBtn).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(item).performClick();
    }

    @Test
    public void thePlanIsCollectedHereAndForASignedInUserOnTheServer() throws Exception {
        // A user id makes the collect action also send the plan to the server, which is checked
        // below.
        new Prefs_(context).userId().put("7");
        menu(R.id.linearLayout1);
        // The local record is kept under "nouserid" even with a user id set, so the query uses
        // that key.
        List<DBCollectModel> collected = CollectDaoImpl_.getInstance_(context).queryByUserId("nouserid");
        assertEquals(1, collected.size());
        assertEquals(11, collected.get(0).getCollectType());
        assertEquals("23路", collected.get(0).getData().title);
        // The collected plan keeps its title and its steps with their stops; the second step holds
        // four stops.
        assertEquals(4, collected.get(0).getData().steps.get(1).stations.size());

        Map<String, String> query = new HashMap<>();
        query.put("user_id", "1");
        query.put("ky_type", "1");
        // The upload runs behind a progress dialog, and its closing marks the request as finished,
        // so the favourites are fetched only after that.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The favourites are fetched with user_id and ky_type as form fields, and the answer must
        // include the collected plan's title.
        assertTrue(OkHttpClientManager.getInstance()
                .formPost("http://203.0.113.10:48808/busQInterface/v1.0/getFavoritePojo", query).contains("23路"));

        // A second tap on the same item removes the plan, so the item toggles the collection.
        menu(R.id.linearLayout1);
        assertEquals(0, CollectDaoImpl_.getInstance_(context).queryByUserId("nouserid").size());
    }

    @Test
    public void theMapShowsThePlan() {
        menu(R.id.linearLayout3);
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(MapActivity_.class.getName(), open.getComponent().getClassName());
        MapActivity_ map = Robolectric.buildActivity(MapActivity_.class, open).setup().get();
        LatLng middle = ((MapView) map.findViewById(R.id.mapView)).getMap().getMapStatus().target;
        // The map centres between start and end: (38.9212 + 38.8805) / 2 = 38.90085 latitude,
        // allowed to be off by 0.01.
        assertEquals((38.9212 + 38.8805) / 2, middle.latitude, 0.01);
        assertEquals((121.629 + 121.586) / 2, middle.longitude, 0.01);
    }
}
