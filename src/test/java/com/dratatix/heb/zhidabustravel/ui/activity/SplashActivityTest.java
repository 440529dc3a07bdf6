/*
 * Checks the splash screen's countdown in three ways. When the count reaches zero it opens the
 * main screen. A tap on skip opens the main screen at once, and two taps open it only once. A back
 * press followed by destroy leaves nothing opened. The countdown's steps run only when the main
 * looper is idled, so the tests let real time pass with Thread.sleep and idle the looper after
 * each pause.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void countdownOpensTheMainScreen() throws Exception {
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        Intent next = null;
        // Polls every 100 ms for at most 60 rounds, about six seconds, and stops as soon as a
        // started intent appears.
        for (int i = 0; i < 60 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
            // Round 5 is about 600 ms in, which the countdown must not yet have reached.
            if (i == 5) {
                // Before the countdown ends nothing is opened.
                assertNull(next);
            }
        }
        assertNotNull(next);
        assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
        // The skip label ends at zero when the countdown opens the main screen.
        assertEquals("跳过0", ((TextView) splash.findViewById(R.id.txt_tiaoguo)).getText().toString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void skipOpensTheMainScreenOnce() {
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        TextView skip = splash.findViewById(R.id.txt_tiaoguo);
        skip.performClick();
        skip.performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
        // The second tap records no second start.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backDuringTheCountdownOpensNothing() throws Exception {
        ActivityController<SplashActivity_> controller = Robolectric.buildActivity(SplashActivity_.class).setup();
        controller.get().onBackPressed();
        // The activity is taken through destroy, then about four seconds of queued work are run to
        // show that no leftover step fires.
        controller.pause().stop().destroy();
        for (int i = 0; i < 40; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
