/*
 * Tests the coach page of the main screen: setup opens its tab, lets the fragment transaction run
 * and keeps the page's view, and search fills start and end and taps search. A found trip starts
 * the coach list with that day's coaches. Empty fields stop at a toast, and a trip with no coach
 * shows the server's message and opens nothing.
 */
package com.dratatix.heb.zhidabustravel.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.ScreenTest;
import com.dratatix.heb.zhidabustravel.ui.activity.BusListActivity_;
import com.dratatix.heb.zhidabustravel.ui.activity.MainActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class BusFragmentTest extends ScreenTest {
    MainActivity_ main;
    View page;

    @Before
    public void openTheCoachTab() {
        main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        main.findViewById(R.id.busTab).performClick();
        // A tab switch commits a fragment transaction posted to the main looper; idling runs it so
        // findFragmentById returns the coach page.
        shadowOf(Looper.getMainLooper()).idle();
        page = main.getSupportFragmentManager().findFragmentById(R.id.mainContent).getView();
    }

    private void search(String from, String to) {
        ((TextView) page.findViewById(R.id.start)).setText(from);
        ((TextView) page.findViewById(R.id.end)).setText(to);
        page.findViewById(R.id.doSearch).performClick();
    }

    @Test
    public void aSearchListsTheDaysCoaches() throws Exception {
        // The date field shows today by default in yyyy-MM-dd form, and the coach times below are
        // prefixed with that date.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        assertEquals(today, ((TextView) page.findViewById(R.id.dataTv)).getText().toString());
        search("大连", "沈阳");
        final Intent[] opened = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the lambda stores it the first
        // time it is seen; a one-element array is used because a local variable assigned inside a
        // lambda must be effectively final.
        waitUntil(() -> (opened[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(BusListActivity_.class.getName(), opened[0].getComponent().getClassName());

        // The list screen is built from the recorded intent, since Robolectric does not launch it.
        BusListActivity_ list = Robolectric.buildActivity(BusListActivity_.class, opened[0]).setup().get();
        assertEquals("客车", list.titleName.getText().toString());
        ListView rows = list.findViewById(R.id.listView);
        assertEquals(2, rows.getAdapter().getCount());
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("大连客运站", ((TextView) first.findViewById(R.id.start)).getText().toString());
        assertEquals("沈阳站客运站", ((TextView) first.findViewById(R.id.end)).getText().toString());
        assertEquals(today + " 07:00", ((TextView) first.findViewById(R.id.busTime)).getText().toString());
        assertEquals("135元", ((TextView) first.findViewById(R.id.price)).getText().toString());
    }

    @Test
    public void anEmptyStartOrEndIsNotSearched() {
        search("", "沈阳");
        assertEquals("请输入起点", ShadowToast.getTextOfLatestToast());
        // A lone space counts as an empty end.
        search("大连", " ");
        assertEquals("请输入终点", ShadowToast.getTextOfLatestToast());
        // Null confirms that neither blank search started a screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void noCoachShowsTheServersReason() throws Exception {
        search("大连", "北京");
        waitUntil(() -> "没有找到相关班次".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
