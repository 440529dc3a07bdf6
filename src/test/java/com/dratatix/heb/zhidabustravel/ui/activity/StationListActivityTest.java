/*
 * Tests the screen that lists the bus lines through a station, entered two ways: with an intent
 * that names a station, its coordinates and its route ids, or with a scanned stop code. It also
 * tests the title-bar menu that adds the station to favourites and removes it again. The list's
 * adapter is a HeaderViewListAdapter, so lines() unwraps it to reach the LineSearchAdapter rows.
 * Because the rows fill after the screen is built, each test first waits for the rows with
 * ScreenTest's waitUntil.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.ScreenTest;
import com.dratatix.heb.zhidabustravel.db.dao.impl.CollectDaoImpl_;
import com.dratatix.heb.zhidabustravel.model.db.DBCollectModel;
import com.dratatix.heb.zhidabustravel.ui.adapter.LineSearchAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StationListActivityTest extends ScreenTest {

    /** The lines through 大连站 (findStationRoute, 35); a tap on one opens its detail, seen from that station. */
    @Test
    public void listsTheLinesThroughAStationAndOpensOne() throws Exception {
        final StationListActivity_ screen = start(station("大连站"));
        waitUntil(() -> lines(screen).getCount() > 0);

        assertEquals("大连站", screen.titleName.getText().toString());
        assertEquals("途径 大连站 站点的线路，共有 4 条", text(screen, R.id.txt_xianlu));
        // The line names are compared as lists, so both their order and their count must match.
        assertEquals(names("2路", "23路", "5路", "BRT1"), names(lines(screen)));

        ListView list = screen.findViewById(R.id.stationList);
        // The position counts in the ListView, including any header rows added by the wrapping
        // adapter, so it is not an index into lines().
        list.performItemClick(null, 2, 2);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(LineDetailActivity_.class.getName(), detail.getComponent().getClassName());
        assertEquals("1002", detail.getStringExtra("routeId"));
        // The station name extra must match exactly, including its trailing space.
        assertEquals("大连站 ", detail.getStringExtra("stationName"));
    }

    /** The home page's scan of a stop plate: scanZpbh (49) names the station and lists its lines. */
    @Test
    public void aScannedStopPlateListsThatStationsLines() throws Exception {
        // No station name is passed here; the title and the station come from the scanned code.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StationListActivity_.class)
                .putExtra("zpbh", "S08").putExtra("type", "1").putExtra("fromView", "zhanpai");
        final StationListActivity_ screen = start(intent);
        waitUntil(() -> lines(screen).getCount() > 0);

        assertEquals("站牌扫描", screen.titleName.getText().toString());
        assertEquals("途径 星海广场 站点的线路，共查询到 3 条线路", text(screen, R.id.txt_xianlu));
        assertEquals(names("23路", "32路", "406路"), names(lines(screen)));
    }

    /** The menu's 收藏 keeps the station as a favourite (type 33), with the lines through it; 取消收藏 drops it. */
    @Test
    public void theMenuCollectsTheStationAndTakesItBack() throws Exception {
        final StationListActivity_ screen = start(station("大连站"));
        waitUntil(() -> lines(screen).getCount() > 0);

        menu(screen, R.id.linearLayout1);
        // A favourite is looked up by station name and must be stored with type 33.
        DBCollectModel kept = CollectDaoImpl_.getInstance_(screen).queryByStationName("大连站");
        assertNotNull(kept);
        assertEquals(33, kept.getCollectType());
        assertEquals("大连站", kept.getLineDatas().stationName);
        // All four route ids given by station() come back in the stored line data.
        assertEquals(4, kept.getLineDatas().routeList.length);

        // A second tap on the same row takes the favourite back. The query still finds a record,
        // but its line data is gone.
        menu(screen, R.id.linearLayout1);
        assertNull(CollectDaoImpl_.getInstance_(screen).queryByStationName("大连站").getLineDatas());
    }

    private static Intent station(String name) {
        // The title and station name are the same, with fixed coordinates and four route ids.
        return new Intent(RuntimeEnvironment.getApplication(), StationListActivity_.class)
                .putExtra("title", name).putExtra("stationName", name)
                .putExtra("lat", 38.9212).putExtra("lon", 121.629)
                .putExtra("routeIds", new String[]{"1001", "1002", "1003", "1006"});
    }

    private static StationListActivity_ start(Intent intent) {
        return Robolectric.buildActivity(StationListActivity_.class, intent).setup().get();
    }

    /** Opens the title bar's menu and taps one of its rows. */
    private static void menu(StationListActivity_ screen, int row) {
        screen.rightBtn.performClick();
        // The menu is the application's latest popup window, and the row is looked up in its
        // content view.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(row).performClick();
    }

    private static LineSearchAdapter lines(StationListActivity_ screen) {
        ListView list = screen.findViewById(R.id.stationList);
        // The cast assumes the list has a header or footer, so getAdapter returns the wrapper.
        return (LineSearchAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static List<String> names(LineSearchAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(adapter.getItem(i).getName());
        }
        return names;
    }

    /**
     * Builds the expected names as a List, so List.equals can compare them with names(adapter)
     * item by item, in order.
     */
    private static List<String> names(String... names) {
        List<String> list = new ArrayList<>();
        for (String name : names) {
            list.add(name);
        }
        return list;
    }

    private static String text(StationListActivity_ screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
