/*
 * Fills the local collection database through CollectDao, then checks how the 我的收藏 screen lists,
 * opens and deletes those entries. Before each test one line and one station are added for user
 * "nouserid", each wrapped in a DBCollectModel with its own type number: 22 for the line and 33
 * for the station. A third test also adds a transit plan with type 11. Rows are picked by
 * position, so the tests depend on the station showing above the line and the plan above both.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.ScreenTest;
import com.dratatix.heb.zhidabustravel.db.dao.CollectDao;
import com.dratatix.heb.zhidabustravel.db.dao.impl.CollectDaoImpl_;
import com.dratatix.heb.zhidabustravel.model.db.CollectLineModel;
import com.dratatix.heb.zhidabustravel.model.db.DBCollectModel;
import com.dratatix.heb.zhidabustravel.model.db.RouteLineData;
import com.dratatix.heb.zhidabustravel.model.db.RouteStepData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的收藏: the lines, stations and plans kept in the local database.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectListActivityTest extends ScreenTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Rows added through this DAO are the ones the screen lists, as the assertions on the list and
     * on queryByUserId show.
     */
    private final CollectDao collectDao = CollectDaoImpl_.getInstance_(context);

    @Before
    public void collect() {
        // As the line's and the station's screens keep them.
        CollectLineModel line = new CollectLineModel();
        line.lineName = "23路";
        line.routeId = "1002";
        // The line carries a routeId, which its screen is later opened with.
        DBCollectModel lineModel = new DBCollectModel(null, "9999", 1000, line, 22);
        lineModel.setUser_id("nouserid");
        collectDao.addCollect(lineModel);
        CollectLineModel station = new CollectLineModel();
        station.stationName = "星海广场";
        // The station keeps the routes that pass it, and its screen receives them as the routeIds
        // extra.
        station.routeList = new String[]{"1002", "1004"};
        station.stationLat = 38.8805;
        station.stationLon = 121.586;
        DBCollectModel stationModel = new DBCollectModel(null, "9999", 2000, station, 33);
        stationModel.setUser_id("nouserid");
        collectDao.addCollect(stationModel);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Intent tap(ListView list, int position) throws Exception {
        // A tap within half a second of the one before is dropped.
        Thread.sleep(600);
        // Passes the row's own view so that the click handler gets the same view a real tap would
        // give.
        list.performItemClick(list.getChildAt(position), position, position);
        // Takes the started intent from the application's shadow, which removes it, so the next
        // tap finds only its own start.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theLineAndTheStationAreListedAndOpenTheirScreens() throws Exception {
        CollectListActivity_ screen = Robolectric.buildActivity(CollectListActivity_.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = screen.findViewById(R.id.collectList);
        // Exactly the two entries added in collect are listed, with the station first.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("星海广场", text(list.getChildAt(0), R.id.lineName));
        assertEquals("23路", text(list.getChildAt(1), R.id.lineName));

        Intent line = tap(list, 1);
        assertEquals(LineDetailActivity_.class.getName(), line.getComponent().getClassName());
        assertEquals("1002", line.getStringExtra("routeId"));
        Intent station = tap(list, 0);
        assertEquals(StationListActivity_.class.getName(), station.getComponent().getClassName());
        assertEquals("星海广场", station.getStringExtra("stationName"));
        assertArrayEquals(new String[]{"1002", "1004"}, station.getStringArrayExtra("routeIds"));
    }

    @Test
    public void aSwipeShowsDeleteWhichRemovesTheRow() throws Exception {
        CollectListActivity_ screen = Robolectric.buildActivity(CollectListActivity_.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = screen.findViewById(R.id.collectList);
        ViewGroup row = (ViewGroup) list.getChildAt(1);
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A swipe along the row's middle, from 10 px inside the right edge to 10 px from the left,
        // with every event on the same timestamp.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, list.getWidth() - 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, list.getWidth() / 2f, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, y, 0));
        // The row scrolls sideways to uncover its second child, the delete view.
        assertTrue(row.getScrollX() > 0);
        TextView delete = (TextView) row.getChildAt(1);
        assertEquals("删除", delete.getText().toString());

        Thread.sleep(600);
        // Deleting removes the line from the list and from the database, leaving only the station
        // entry of type 33.
        delete.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("星海广场", text(list.getChildAt(0), R.id.lineName));
        assertEquals(1, collectDao.queryByUserId("nouserid").size());
        assertEquals(33, collectDao.queryByUserId("nouserid").get(0).getCollectType());
    }

    @Test
    public void aCollectedPlanOpensWithItsSteps() throws Exception {
        RouteStepData walk = new RouteStepData();
        walk.type = 0;
        walk.instruction = "步行0米";
        RouteStepData bus = new RouteStepData();
        bus.type = 1;
        bus.bus_name = "23路";
        bus.entrance = "大连站";
        bus.exit = "星海广场站";
        // The bus step counts 5 stations and names the 4 in between.
        bus.num = 5;
        bus.stations = Arrays.asList("青泥洼桥", "人民广场", "马栏广场", "星海公园");
        RouteLineData plan = new RouteLineData();
        plan.start = "大连站";
        plan.end = "星海广场";
        plan.city = "大连市";
        plan.title = "23路";
        plan.description = "12分钟";
        plan.type = "transit";
        plan.instructions = new ArrayList<>();
        plan.steps = Arrays.asList(walk, bus);
        // A plan entry has no line model; it carries the RouteLineData and type 11 instead.
        DBCollectModel model = new DBCollectModel(plan, "2130", 3000, null, 11);
        model.setUser_id("nouserid");
        collectDao.addCollect(model);

        CollectListActivity_ screen = Robolectric.buildActivity(CollectListActivity_.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = screen.findViewById(R.id.collectList);
        // A plan row shows its start and end joined by an arrow.
        assertEquals("大连站→星海广场", text(list.getChildAt(0), R.id.name));
        Intent open = tap(list, 0);
        assertEquals(CollectDetailActivity_.class.getName(), open.getComponent().getClassName());

        CollectDetailActivity_ detail = Robolectric.buildActivity(CollectDetailActivity_.class, open).setup().get();
        List<String> shown = new ArrayList<>();
        texts(detail.findViewById(R.id.detailLayout), shown);
        // The detail page lists the start, the walk, the boarding stop, the bus name, a real-time
        // label, the station count, the four stations, the exit and the end, in step order.
        assertEquals(Arrays.asList("起点(大连站)", "步行0米", "大连站 上车", "23路", "实时公交", "5站",
                "青泥洼桥", "人民广场", "马栏广场", "星海公园", "星海广场站 下车", "终点(星海广场)"), shown);
    }

    /**
     * Collects the text of every TextView under the view, depth first in child order; subclasses
     * such as buttons count as TextViews too.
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
}
