/*
 * Stores a location in Prefs and opens the 周边 screen, then checks both of its tabs. The station
 * tab is filled from the server and the sight tab holds PoiInfo search results. A tapped sight
 * must open its detail page, and the sight tab must still fill after every station request has
 * failed.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.baidu.mapapi.search.core.PoiInfo;
import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.ScreenTest;
import com.dratatix.heb.zhidabustravel.http.OkHttpClientManager;
import com.dratatix.heb.zhidabustravel.model.json.AroundStationData;
import com.dratatix.heb.zhidabustravel.ui.view.plistview.PListView;
import com.dratatix.heb.zhidabustravel.util.Prefs_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;

/**
 * 周边, opened from the main screen's getAround() with the location that MainActivity keeps in Prefs.
 */
@RunWith(RobolectricTestRunner.class)
public class AroundActivityTest extends ScreenTest {

    @Test
    public void listsTheStationsAndSightsNearTheKeptLocation() throws Exception {
        // Beside 星海广场.
        Prefs_ prefs = new Prefs_(RuntimeEnvironment.getApplication());
        // Prefs keep the coordinates as the long bits of the doubles, so each value is stored
        // through Double.doubleToLongBits.
        prefs.edit().latitude().put(Double.doubleToLongBits(38.8811)).lonitude().put(Double.doubleToLongBits(121.5868)).apply();
        final AroundActivity_ screen = Robolectric.buildActivity(AroundActivity_.class).setup().get();
        final PListView list = screen.findViewById(R.id.plv);
        // Waits for more than two rows before reading the place at position 1.
        waitUntil(() -> list.getCount() > 2);
        assertEquals("星海广场", ((AroundStationData) list.getItemAtPosition(1)).getName());

        Thread.sleep(600);
        screen.findViewById(R.id.sightLayout).performClick();
        // The sight tab replaces the station data in the list with PoiInfo items.
        waitUntil(() -> list.getItemAtPosition(1) instanceof PoiInfo);
        PoiInfo sight = (PoiInfo) list.getItemAtPosition(1);
        assertTrue(sight.name, sight.name.contains("星海"));

        // A place opens its detail page.
        Thread.sleep(600);
        list.performItemClick(null, 1, 1);
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(LogisticsDetailActivity_.class.getName(), detail.getComponent().getClassName());
        // The url extra is URL-encoded, so it is decoded before the sight's name is looked for in
        // it.
        assertTrue(URLDecoder.decode(detail.getStringExtra("url"), "UTF-8").contains(sight.name));
    }

    @Test
    public void sightsStillLoadAfterTheStationsFailed() throws Exception {
        // The test expects nothing to be listening on port 1 of this machine, so every station
        // request fails.
        System.setProperty(OkHttpClientManager.SERVER_PROPERTY, "http://127.0.0.1:1");
        Prefs_ prefs = new Prefs_(RuntimeEnvironment.getApplication());
        prefs.edit().latitude().put(Double.doubleToLongBits(38.8811)).lonitude().put(Double.doubleToLongBits(121.5868)).apply();
        AroundActivity_ screen = Robolectric.buildActivity(AroundActivity_.class).setup().get();
        finishBackground();
        // The station tab is asked again, and fails again.
        Thread.sleep(600);
        screen.findViewById(R.id.stationLayout).performClick();
        finishBackground();

        Thread.sleep(600);
        screen.findViewById(R.id.sightLayout).performClick();
        final PListView list = screen.findViewById(R.id.plv);
        // The sights still arrive, because they do not come from the server that the station
        // requests failed against.
        waitUntil(() -> list.getCount() > 2 && list.getItemAtPosition(1) instanceof PoiInfo);
    }
}
