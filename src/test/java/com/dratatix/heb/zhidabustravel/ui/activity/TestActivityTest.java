/*
 * Reaches the seek-bar test screen as a user does, through the labelled entry of the more tab's
 * list. It then drives the vertical bar with synthetic touch events and the number buttons,
 * checking the percentage text beside each bar. touch builds one MotionEvent at the bar's
 * horizontal centre and a given height, so a y of 0 is the top and getHeight() the bottom.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.ScreenTest;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest extends ScreenTest {

    @Test
    public void draggingTheVerticalBarShowsItsValue() {
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        main.findViewById(R.id.moreTab).performClick();
        ListView more = main.findViewById(R.id.moreList);
        int entry = -1;
        // The entry is found by its label, so a reordered more list does not break the test; if no
        // label matches, entry stays -1.
        for (int i = 0; i < more.getAdapter().getCount(); i++) {
            if ("滑动条测试".equals(more.getAdapter().getItem(i))) {
                entry = i;
            }
        }
        shadowOf(more).performItemClick(entry);
        Intent opened = shadowOf(main).getNextStartedActivity();
        // Robolectric records a started activity instead of launching it, so the recorded intent
        // is replayed into a new activity here.
        TestActivity_ screen = Robolectric.buildActivity(TestActivity_.class, opened).setup().get();

        VerticalSeekBar bar = screen.findViewById(R.id.mySeekBar);
        TextView shown = screen.findViewById(R.id.progree2);
        // The bar starts at 16 of 20; a touch at the top takes it to 20, a drag to the bottom to 0.
        assertEquals(16, bar.getProgress());
        touch(bar, MotionEvent.ACTION_DOWN, 0);
        assertEquals("20%", shown.getText().toString());
        touch(bar, MotionEvent.ACTION_MOVE, bar.getHeight());
        // The drag ends with ACTION_UP at the bottom, so the bar settles at 0, its lowest value.
        touch(bar, MotionEvent.ACTION_UP, bar.getHeight());
        assertEquals(0, bar.getProgress());
        assertEquals("0%", shown.getText().toString());

        // The buttons move both bars, the horizontal one at five times the vertical value.
        screen.findViewById(R.id.three).performClick();
        assertEquals("3%", shown.getText().toString());
        assertEquals("15%", ((TextView) screen.findViewById(R.id.progress1)).getText().toString());
    }

    private static void touch(VerticalSeekBar bar, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // A metaState of 0 means no modifier keys; the event is recycled after dispatch because
        // obtain takes it from a shared pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, bar.getWidth() / 2f, y, 0);
        bar.dispatchTouchEvent(event);
        event.recycle();
    }
}
