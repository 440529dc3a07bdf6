/*
 * Robolectric tests that drive MainActivity_ as it is reached from the splash screen, by clicking
 * the splash's skip view and building the main screen from the intent the splash then started. The
 * page() helper runs the main looper's pending work and returns the fragment held in
 * R.id.mainContent. Most tests check which page a tab, tile or back press leaves with it. Some
 * tests set the system properties zxing.capture.image and OkHttpClientManager.SERVER_PROPERTY to
 * change where a scan reads its picture or where requests go. Tests that need server replies or
 * timers wait on a condition or idle the looper clock before they assert.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.ScreenTest;
import com.dratatix.heb.zhidabustravel.http.OkHttpClientManager;
import com.dratatix.heb.zhidabustravel.model.NavInfo;
import com.dratatix.heb.zhidabustravel.model.Hct;
import com.dratatix.heb.zhidabustravel.ui.fragment.BusFragment_;
import com.dratatix.heb.zhidabustravel.ui.fragment.DalianHomeFragment_;
import com.dratatix.heb.zhidabustravel.ui.fragment.HomeFragment_;
import com.dratatix.heb.zhidabustravel.ui.fragment.LineFragment_;
import com.dratatix.heb.zhidabustravel.ui.fragment.StationFragment_;
import com.dratatix.heb.zhidabustravel.ui.fragment.TransferFragment_;
import com.dratatix.heb.zhidabustravel.util.Prefs_;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The main screen from the start: its tabs, the location it keeps, and the Dalian home page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest extends ScreenTest {
    private MainActivity_ main;

    @Before
    public void startFromTheSplash() {
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        splash.findViewById(R.id.txt_tiaoguo).performClick();
        // Building from the splash's started intent gives the main screen whatever extras the
        // splash put on it, as a real launch would.
        main = Robolectric.buildActivity(MainActivity_.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    @After
    public void forgetTheScan() {
        // scan() points the capture screen at a picture through this property, so clearing it
        // keeps a later test from reading the previous test's picture.
        System.clearProperty("zxing.capture.image");
    }

    private Object page() {
        // Fragment changes posted by a tab click run on the main looper, so without idling,
        // findFragmentById could still return the page that was being left.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.mainContent);
    }

    @Test
    public void eachTabShowsItsPage() throws Exception {
        assertEquals(DalianHomeFragment_.class, page().getClass());
        final TextView news = main.findViewById(R.id.tvTilMsg);
        // The tabs are clicked only after the Dalian home page has filled its news line.
        waitUntil(() -> news.getText().length() > 0);
        // The two arrays are parallel: clicking tabs[i] must show pages[i], so for i = 5 homeTab
        // must bring back DalianHomeFragment_.
        int[] tabs = {R.id.homePageTab, R.id.busTab, R.id.lineTab, R.id.stationTab, R.id.transferTab, R.id.homeTab};
        Class<?>[] pages = {HomeFragment_.class, BusFragment_.class, LineFragment_.class, StationFragment_.class,
                TransferFragment_.class, DalianHomeFragment_.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            assertEquals(pages[i], page().getClass());
        }
    }

    /** Each home page is left at once, with its banner's timer and its replies still to come. */
    @Test
    public void aHomePageLeftIsTouchedByNoTimerOrReply() throws Exception {
        // The home page is shown and left before any of its background work has finished, so its
        // timer and replies arrive after it is gone.
        main.findViewById(R.id.homePageTab).performClick();
        page();
        main.findViewById(R.id.lineTab).performClick();
        page();
        // Lets the left page's pending replies and five seconds of timers run, and afterwards the
        // page shown must still be the line page.
        finishBackground();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(LineFragment_.class, page().getClass());

        // Back on 主页, its banner turns again.
        main.onBackPressed();
        // Back returns to HomeFragment_, not the Dalian page, because the tab clicks put the pages
        // on the back stack in order.
        assertEquals(HomeFragment_.class, page().getClass());
        ViewPager banner = main.findViewById(R.id.viewpager);
        int shown = banner.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // A larger item five seconds later shows the banner's timer runs again once its page is
        // back on screen.
        assertTrue(banner.getCurrentItem() > shown);
    }

    @Test
    public void backBringsTheTabBarBack() {
        View bar = main.findViewById(R.id.openLayout);
        main.findViewById(R.id.transferTab).performClick();
        page();
        // The tab bar is hidden while the transfer page is shown, and the back press must both pop
        // the page and show the bar again.
        assertEquals(View.GONE, bar.getVisibility());
        main.onBackPressed();
        assertEquals(DalianHomeFragment_.class, page().getClass());
        assertEquals(View.VISIBLE, bar.getVisibility());

        main.findViewById(R.id.stationTab).performClick();
        page();
        // The station page's own back button must act like the system back press, returning to the
        // Dalian home page with the bar visible.
        main.findViewById(R.id.backBtn).performClick();
        assertEquals(DalianHomeFragment_.class, page().getClass());
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void eachHomePageShowsTheWeather() throws Exception {
        final TextView weather = main.findViewById(R.id.home_weather);
        waitUntil(() -> weather.getText().length() > 0);
        assertEquals("晴 16~24℃ 东南风3级", weather.getText().toString());
        main.findViewById(R.id.homePageTab).performClick();
        page();
        // Both pages use the id home_weather, so the view is looked up again after the page
        // changes instead of reusing the first one.
        final TextView other = main.findViewById(R.id.home_weather);
        waitUntil(() -> other.getText().length() > 0);
        assertEquals("晴 16~24℃ 东南风3级", other.getText().toString());

        // With the server out of reach, 主页 says so and shows no weather.
        System.setProperty(OkHttpClientManager.SERVER_PROPERTY, "http://127.0.0.1:1");
        // Going to the Dalian page and back builds a new HomeFragment_, which requests again with
        // the new address.
        main.findViewById(R.id.homeTab).performClick();
        page();
        main.findViewById(R.id.homePageTab).performClick();
        page();
        finishBackground();
        // On the failed request the page shows this toast and leaves the weather line empty.
        assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) main.findViewById(R.id.home_weather)).getText().toString());
    }

    /** 自驾导航 on the 换乘 page, from 我的位置 to a place picked, opens the guidance of that drive. */
    @Test
    public void selfDriveOpensTheGuidanceFromStartToEnd() {
        // The navigation engine keeps its files on the external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Prefs_ keeps the coordinates as the long bits of the doubles, which is why the values
        // are read back with Double.longBitsToDouble elsewhere.
        new Prefs_(main).edit().address().put("辽宁省大连市中山区长江路259号")
                .latitude().put(Double.doubleToLongBits(38.9212)).lonitude().put(Double.doubleToLongBits(121.629)).apply();
        main.findViewById(R.id.transferTab).performClick();
        page();
        main.findViewById(R.id.end).performClick();
        // Tapping the end field starts a picker for a result, and the test answers it with the
        // name and coordinates the picker would return.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("name", "星海广场").putExtra("latitude", 38.8805).putExtra("longitude", 121.586));
        // Drops the picker's intent and any other started activities, so the next read returns
        // only what the grid tap starts.
        shadowOf(main).clearNextStartedActivities();
        GridView tiles = main.findViewById(R.id.p_bus_nav);
        // Checking the title first ties position 7 to 自驾导航, so a change in the grid's order fails
        // here rather than opening another screen.
        assertEquals("自驾导航", ((NavInfo) tiles.getAdapter().getItem(7)).getTitle());
        tiles.performItemClick(null, 7, 7);

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        // The guide's content view holds a group whose first two TextViews show the start address
        // from Prefs_ and the start → end route.
        ViewGroup shown = (ViewGroup) ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("导航：从辽宁省大连市中山区长江路259号出发", ((TextView) shown.getChildAt(0)).getText().toString());
        assertEquals("辽宁省大连市中山区长江路259号 → 星海广场", ((TextView) shown.getChildAt(1)).getText().toString());
    }

    @Test
    public void theHomeTilesOpenTheirScreens() {
        int[] dalianTiles = {R.id.news, R.id.around, R.id.setting};
        Class<?>[] dalianScreens = {NewsActivity_.class, AroundActivity_.class, SettingActivity_.class};
        // Each click's started intent is taken off the queue at once, so every assertion reads the
        // intent of its own click.
        for (int i = 0; i < dalianTiles.length; i++) {
            main.findViewById(dalianTiles[i]).performClick();
            assertEquals(dalianScreens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        main.findViewById(R.id.homePageTab).performClick();
        page();
        // The home page has its own tiles; the ids news and setting exist on both home pages and
        // lead to the same screens.
        int[] tiles = {R.id.news, R.id.myCollect, R.id.setting, R.id.line, R.id.station};
        Class<?>[] screens = {NewsActivity_.class, CollectListActivity_.class, SettingActivity_.class,
                SearchLineActivity_.class, StationListSearchActivity_.class};
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        main.findViewById(R.id.transfer).performClick();
        // The transfer tile switches the fragment in place instead of starting an activity.
        assertEquals(TransferFragment_.class, page().getClass());
    }

    @Test
    public void theLocationGoesToPrefs() throws Exception {
        LocationManager manager = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(38.9212);
        location.setLongitude(121.629);
        // The shadow LocationManager hands this GPS fix to the listeners the main screen
        // registered.
        shadowOf(manager).simulateLocation(location);
        final Prefs_ prefs = new Prefs_(main);
        // The address is used as the sign that the fix has been stored, so the coordinates are
        // read only after it appears.
        waitUntil(() -> prefs.address().get().length() > 0);
        // A delta of 0 holds because the double is stored as its exact bit pattern and read back
        // unchanged.
        assertEquals(38.9212, Double.longBitsToDouble(prefs.latitude().get()), 0);
        assertEquals(121.629, Double.longBitsToDouble(prefs.lonitude().get()), 0);
        assertEquals("大连市", prefs.city().get());

        // The transfer page's 我的位置 starts the trip there.
        main.findViewById(R.id.transferTab).performClick();
        TransferFragment_ transfer = (TransferFragment_) page();
        // Tapping 我的位置 must copy the stored latitude and address into the transfer page, read here
        // through getStartLocation and the private field startStr.
        main.findViewById(R.id.locationLayout).performClick();
        assertEquals(38.9212, transfer.getStartLocation().latitude, 0);
        assertEquals(prefs.address().get(), ReflectionHelpers.getField(transfer, "startStr"));
    }

    @Test
    public void theNewsLineShowsTheNewestTitle() throws Exception {
        final TextView news = main.findViewById(R.id.tvTilMsg);
        waitUntil(() -> news.getText().length() > 0);
        assertEquals("星海广场周边线路绕行", news.getText().toString());
    }

    @Test
    public void thePersonalCentreAsksForALogin() {
        main.findViewById(R.id.lineComment).performClick();
        assertEquals(LoginActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps 扫一扫 with the given picture before the camera, and hands the scan back to the page. */
    private void scan(String code) throws Exception {
        // A plain white 200 × 200 picture; with a null code it stays blank, so the capture screen
        // finds no code in it.
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFFFFFFFF);
        if (code != null) {
            // Asking for a 200 × 200 matrix makes it cover the whole bitmap, and each set module
            // is painted black, every other pixel white.
            BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 200, 200);
            for (int x = 0; x < 200; x++) {
                for (int y = 0; y < 200; y++) {
                    picture.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
                }
            }
        }
        File file = File.createTempFile("scan", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The PNG's path is what the capture screen reads in place of the camera.
        System.setProperty("zxing.capture.image", file.getPath());
        // With the camera permission granted, the scan button starts the capture screen instead of
        // asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.findViewById(R.id.scanView).performClick();
        Intent camera = shadowOf(main).getNextStartedActivity();
        Activity capture = Robolectric.buildActivity(CaptureActivity.class, camera).setup().get();
        // The capture screen's result code and intent are handed to the main screen as its
        // activity result for the intent that started the capture.
        shadowOf(main).receiveResult(camera, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    @Test
    public void aScannedStopPlateOpensItsLines() throws Exception {
        // A plate code with zpbh and type "1" must open the stop list for that plate, marked as
        // coming from the plate.
        scan("{\"zpbh\":\"S08\",\"type\":\"1\"}");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(StationListActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals("S08", next.getStringExtra("zpbh"));
        assertEquals("zhanpai", next.getStringExtra("fromView"));
    }

    @Test
    public void aScannedShelterOpensItsPage() throws Exception {
        scan("{\"ActionName\":\"hctAppInfo\",\"IdByMd5\":\"c416c31ef285c31c6d1a1e5b1d402c47\"}");
        // The shelter is looked up before its page opens, so the test waits until an activity has
        // been started.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(StationQrcodeInfoActivity_.class.getName(), next.getComponent().getClassName());
        // The shelter arrives as a serializable Hct extra, and its dxxh is shown on the page
        // checked below.
        Hct hct = (Hct) next.getSerializableExtra("Hct");
        assertEquals("HCT-0001", hct.getHctxh());
        assertEquals("1", hct.getDxxh());

        // Its photo comes through zhida.server; the page's timer then stops and closes its dialog.
        final StationQrcodeInfoActivity_ shelter = Robolectric.buildActivity(StationQrcodeInfoActivity_.class, next).setup().get();
        assertEquals("1", ((TextView) shelter.findViewById(R.id.dxxh)).getText().toString());
        waitUntil(() -> {
            // Each poll moves the clock 100 ms, so the page's timer and the picture loading can
            // run between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shelter.sjtp.getDrawable() != null && !shelter.progressDialog.isShowing();
        });
    }

    @Test
    public void aPictureWithNoCodeChangesNothing() throws Exception {
        scan(null);
        // A picture without a code starts nothing and leaves the Dalian home page in place.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(DalianHomeFragment_.class, page().getClass());
    }
}
