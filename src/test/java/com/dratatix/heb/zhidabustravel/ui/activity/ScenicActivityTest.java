/*
 * Tests the tour screen, ScenicActivity_, opened from the main screen's more list by its 旅游公交行
 * item. The spot list comes first, and the views iv_2 and iv_3 switch the same ListView to tour
 * lines or tour buses. The helpers text and tap read a row's field and tap a row, returning the
 * intent the tap started. Tests follow a row into TourLineDetailActivity_, ScenicDetailActivity_
 * or LineDetailActivity_, and check that data callbacks return quickly and the progress dialog
 * still closes.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.ScreenTest;
import com.dratatix.heb.zhidabustravel.db.DataMemoryInstance;
import com.dratatix.heb.zhidabustravel.model.json.JsonTourBusData;
import com.dratatix.heb.zhidabustravel.model.json.JsonTourLineDetailResult;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScenicActivityTest extends ScreenTest {
    ScenicActivity_ scenic;
    /**
     * The same list shows spots, tour lines or tour buses, depending on the tab view clicked last.
     */
    ListView list;

    @Before
    public void openFromTheMainScreen() throws Exception {
        // Built without the splash, unlike the main screen tests, since only the more list is
        // needed.
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        main.findViewById(R.id.moreTab).performClick();
        ListView more = main.findViewById(R.id.moreList);
        for (int i = 0; i < more.getAdapter().getCount(); i++) {
            // Matches the item by its text, not its position, and clicks every item that matches.
            if ("旅游公交行".equals(more.getAdapter().getItem(i))) {
                shadowOf(more).performItemClick(i);
            }
        }
        scenic = Robolectric.buildActivity(ScenicActivity_.class, shadowOf(main).getNextStartedActivity()).setup().get();
        list = scenic.findViewById(R.id.secninListView);
    }

    private String text(int position, int id) {
        // Builds a new row view for the position instead of reading one on screen, so it works for
        // rows not laid out.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private Intent tap(int position) throws Exception {
        shadowOf(list).performItemClick(position);
        // Returns the intent the tap started, or null if it started none.
        return shadowOf(scenic).getNextStartedActivity();
    }

    @Test
    public void theSpotsAndTourLinesAreListedAndATourOpensItsStops() throws Exception {
        // The spots come nearest first from the location kept in Prefs.
        waitUntil(() -> list.getAdapter().getCount() == 6);
        assertEquals("旅游公交行", scenic.titleName.getText().toString());

        scenic.findViewById(R.id.iv_2).performClick();
        // After iv_2 the list shows the two tour lines instead of the six spots.
        waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("滨海路一日游", text(0, R.id.recommendName));
        assertEquals("行程时间：7小时", text(0, R.id.recommendTime));

        Intent opened = tap(0);
        assertEquals(TourLineDetailActivity_.class.getName(), opened.getComponent().getClassName());
        TourLineDetailActivity_ tour = Robolectric.buildActivity(TourLineDetailActivity_.class, opened).setup().get();
        final ListView stops = tour.findViewById(R.id.lineDetailListView);
        // The header, then a row for each of the tour's four spots, then their cards.
        waitUntil(() -> stops.getAdapter().getCount() == 9);
        assertEquals("滨海路一日游", tour.titleName.getText().toString());
        View firstStop = stops.getAdapter().getView(1, null, stops);
        assertEquals("星海广场", ((TextView) firstStop.findViewById(R.id.tourLineLook)).getText().toString());
        View firstCard = stops.getAdapter().getView(5, null, stops);
        assertEquals("星海广场", ((TextView) firstCard.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void repliesHoldUpNeitherScreenAndTheProgressDialogStillCloses() throws Exception {
        waitUntil(() -> list.getAdapter().getCount() == 6);
        // The latest dialog is the progress dialog, still showing while the spots are listed.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        long start = System.nanoTime();
        // Called on the test thread with code 46 and null data; it must return within 0.5 s, and
        // the dialog must be closed after 800 ms on the clock.
        scenic.onFindDataCallBack(46, null);
        assertTrue(System.nanoTime() - start < 500_000_000L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertFalse(progress.isShowing());

        scenic.findViewById(R.id.iv_2).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 2);
        TourLineDetailActivity_ tour = Robolectric.buildActivity(TourLineDetailActivity_.class, tap(0)).setup().get();
        start = System.nanoTime();
        // The tour screen's callback, with code 32 and an empty news list, must also return within
        // 0.5 s.
        tour.onFindDataCallBack(32, new Gson().fromJson("{responseBody:{data:{news:[]}}}", JsonTourLineDetailResult.class));
        assertTrue(System.nanoTime() - start < 500_000_000L);
    }

    @Test
    public void aSpotOpensItsDetailWithItsPictureAndPlansATripThere() throws Exception {
        waitUntil(() -> list.getAdapter().getCount() == 6);
        // The first spot is read before the tap, so the detail screen and the trip plan can be
        // compared with it.
        JsonTourBusData spot = (JsonTourBusData) list.getAdapter().getItem(0);
        Intent opened = tap(0);
        assertEquals(ScenicDetailActivity_.class.getName(), opened.getComponent().getClassName());
        ScenicDetailActivity_ detail = Robolectric.buildActivity(ScenicDetailActivity_.class, opened).setup().get();
        assertEquals(spot.getName(), ((TextView) detail.findViewById(R.id.name)).getText().toString());
        final ImageView picture = detail.findViewById(R.id.tourLineIv);
        // Picasso hands its pictures to the screen in batches, after a delay on the clock.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return picture.getDrawable() != null;
        });

        // The look button starts a trip plan to the spot: its name goes in posName, and its
        // latitude is left in the DataMemoryInstance singleton's endLatLan.
        detail.findViewById(R.id.tourLineLook).performClick();
        Intent plan = shadowOf(detail).getNextStartedActivity();
        assertEquals(TransferPlanActivity_.class.getName(), plan.getComponent().getClassName());
        assertEquals(spot.getName(), plan.getStringExtra("posName"));
        assertEquals(spot.getLat(), DataMemoryInstance.getInstance().endLatLan.latitude, 0);
    }

    @Test
    public void theTourBusesOpenTheirLine() throws Exception {
        waitUntil(() -> list.getAdapter().getCount() == 6);
        scenic.findViewById(R.id.iv_3).performClick();
        // After iv_3 the list shows two tour buses, and a tap opens the line with a routeId extra.
        waitUntil(() -> list.getAdapter().getCount() == 2);
        Intent opened = tap(0);
        assertEquals(LineDetailActivity_.class.getName(), opened.getComponent().getClassName());
        assertNotNull(opened.getStringExtra("routeId"));
    }

    @Test
    public void thePicturesOpenTheirPages() throws Exception {
        scenic.findViewById(R.id.image1).performClick();
        // image1 opens StationA2 and image2 opens StationA0, which loads its page from the app's
        // assets.
        assertEquals(StationA2.class.getName(), shadowOf(scenic).getNextStartedActivity().getComponent().getClassName());
        scenic.findViewById(R.id.image2).performClick();
        Intent opened = shadowOf(scenic).getNextStartedActivity();
        assertEquals(StationA0.class.getName(), opened.getComponent().getClassName());
        StationA0 page = Robolectric.buildActivity(StationA0.class, opened).setup().get();
        assertEquals("file:///android_asset/StationA0.html",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        try (java.util.Scanner html = new java.util.Scanner(page.getAssets().open("StationA0.html"), "UTF-8")) {
            // The delimiter \A makes the Scanner return the whole asset as one token, so the check
            // sees the full HTML.
            assertTrue(html.useDelimiter("\\A").next().contains("<h3>旅游公交行</h3>"));
        }
    }
}
