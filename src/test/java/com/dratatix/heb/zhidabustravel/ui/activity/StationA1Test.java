/*
 * Opens StationA1 with the shared transfer data cleared and checks which asset page its WebView
 * loads. It then runs the queued work and checks what was written into the DataMemoryInstance
 * singleton: both endpoints, and walking, driving and transit results. With no transit plan,
 * showToast must start no activity.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.db.DataMemoryInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StationA1Test {

    @Test
    public void showsItsPageAndPlansItsRoute() {
        DataMemoryInstance memory = DataMemoryInstance.getInstance();
        // The singleton outlives a test, so its transfer fields are cleared first to keep earlier
        // values from satisfying the checks.
        memory.clearTransferData();
        StationA1 page = Robolectric.buildActivity(StationA1.class).setup().get();
        assertEquals("file:///android_asset/StationA1.html",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        // The route fields are read only after the main looper has run its queued work.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("哈尔滨西站", memory.startAddress);
        assertEquals("太阳岛风景区", memory.endAddress);
        assertNotNull(memory.walkRouteLines);
        assertNotNull(memory.driveRouteLines);
        // The code's two ends lie in Harbin, where the Baidu stand-in knows no bus: no transit
        // plan, so the page's button opens no plans.
        assertNull(memory.transitRouteLines);
        assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast());
        // showToast is called directly, as the page's button would call it; with no transit lines
        // it must open nothing.
        page.showToast();
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
