/*
 * Drives the station search screen through Robolectric: open builds it from the intent the home
 * page would send and waits for the nearby stations, and search types a name and taps the search
 * button. The tests read rows through count, which leaves out the list's header and footer rows.
 * They also check the station history kept in the database and follow the intents the screen
 * starts for a station's lines and for the map. closeDatabase runs after each test so the ORMLite
 * helper does not outlive the application it was opened with.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.db.DatabaseHelper;
import com.dratatix.heb.zhidabustravel.ScreenTest;
import com.dratatix.heb.zhidabustravel.db.dao.impl.StationHistoryDaoImpl_;
import com.dratatix.heb.zhidabustravel.model.db.DBStationHistoryModel;
import com.dratatix.heb.zhidabustravel.model.json.AroundStationData;
import com.dratatix.heb.zhidabustravel.ui.view.plistview.PListView;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Station search, opened as the home page's 站点 tile opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class StationListSearchActivityTest extends ScreenTest {

    @After
    public void closeDatabase() {
        // OpenHelperManager keeps one helper per process; the next test has a new application.
        OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class).close();
        // Clearing the stored helper makes the next getHelper build a fresh one for the new
        // application rather than hand back the closed one.
        OpenHelperManager.setHelper(null);
    }

    private StationListSearchActivity_ open() throws Exception {
        // The generated intent builder sets the title extra that the screen is opened with.
        Intent intent = StationListSearchActivity_.intent(RuntimeEnvironment.getApplication()).title("查询站点").get();
        // setup() runs create, start and resume, so loading of the nearby stations has begun
        // before the wait below.
        final StationListSearchActivity_ screen = Robolectric.buildActivity(StationListSearchActivity_.class, intent).setup().get();
        // The nearby stations come first.
        waitUntil(() -> count(screen) > 1);
        return screen;
    }

    private static int count(StationListSearchActivity_ screen) {
        PListView list = screen.findViewById(R.id.stationList);
        ListAdapter adapter = list.getAdapter();
        // PListView adds header and footer rows to the adapter's count, and subtracting them
        // leaves only station rows; a missing adapter counts as none. Example: a count of 3 with
        // one header and one footer gives 1.
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static void search(StationListSearchActivity_ screen, String name) {
        ((EditText) screen.findViewById(R.id.edit)).setText(name);
        // The click only starts the search; callers wait on count or the empty view for its
        // result.
        screen.findViewById(R.id.searchBtn).performClick();
    }

    @Test
    public void typedNameListsItsStationsAndLeadsToItsLinesAndTheMap() throws Exception {
        final StationListSearchActivity_ screen = open();
        search(screen, "大连站");
        // A count of exactly one means the nearby list, which has more than one row, has been
        // replaced by the search result.
        waitUntil(() -> count(screen) == 1);
        PListView list = screen.findViewById(R.id.stationList);
        // Position 1 because position 0 is the header row that count subtracts.
        AroundStationData station = (AroundStationData) list.getItemAtPosition(1);
        assertEquals("大连站", station.getName());
        List<DBStationHistoryModel> history = StationHistoryDaoImpl_.getInstance_(screen).queryAll();
        // The searched name is written to the station history and comes back first from queryAll.
        assertEquals("大连站", history.get(0).getStationName());

        // A station opens the lines through it.
        Thread.sleep(600);
        // The view may be null here; position and id 1 select the first station row after the
        // header.
        list.performItemClick(null, 1, 1);
        Intent lines = shadowOf(screen).getNextStartedActivity();
        assertEquals(StationListActivity_.class.getName(), lines.getComponent().getClassName());
        assertEquals("大连站", lines.getStringExtra("stationName"));
        // One route id is passed for each bus in the station's bus list.
        assertEquals(station.getBusList().size(), lines.getStringArrayExtra("routeIds").length);

        // The map button hands the stations found to the map.
        assertEquals(View.VISIBLE, screen.rightBtn.getVisibility());
        screen.rightBtn.performClick();
        Intent map = shadowOf(screen).getNextStartedActivity();
        assertEquals(StationMapActivity_.class.getName(), map.getComponent().getClassName());
        assertEquals("station", map.getStringExtra("type"));
        // The map gets the found stations as one serializable list; it holds one entry, matching
        // the single search result.
        assertEquals(1, ((List<?>) map.getSerializableExtra("stationDataList")).size());
        // Building the map screen from this intent checks that it accepts these extras through
        // setup.
        Robolectric.buildActivity(StationMapActivity_.class, map).setup();
    }

    @Test
    public void emptyOrUnknownNameFindsNothing() throws Exception {
        final StationListSearchActivity_ screen = open();
        // A lone space counts as empty, so no search is made and only the toast appears.
        search(screen, " ");
        assertEquals("请输入查询站点名称", ShadowToast.getTextOfLatestToast());

        search(screen, "火星站");
        // An unknown name swaps the list for the empty view instead of leaving the nearby stations
        // shown.
        waitUntil(() -> screen.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.stationList).getVisibility());
        // Neither the blank nor the unknown name is written to the history.
        assertTrue(StationHistoryDaoImpl_.getInstance_(screen).queryAll().isEmpty());
    }
}
