/*
 * Reaches the ferry timetable the way a user does: the main screen's more tab, then the row
 * labelled 轮渡. The screen is then built from the intent the main activity started. It fills in two
 * ports, runs the search with the title bar's right button, and checks the listed sailings. It
 * then swaps the ports and searches again. waitUntil from ScreenTest polls for the expected row
 * count, since the list fills after the button press rather than within it.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.ScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchLunDuActivityTest extends ScreenTest {

    @Test
    public void theFerriesBetweenTwoPortsAreListed() throws Exception {
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        main.findViewById(R.id.moreTab).performClick();
        ListView more = main.findViewById(R.id.moreList);
        // The loop clicks every row labelled 轮渡 and does not stop early. If no row matches, no
        // activity is started and opened is null.
        for (int i = 0; i < more.getAdapter().getCount(); i++) {
            if ("轮渡".equals(more.getAdapter().getItem(i))) {
                shadowOf(more).performItemClick(i);
            }
        }
        Intent opened = shadowOf(main).getNextStartedActivity();
        SearchLunDuActivity_ screen = Robolectric.buildActivity(SearchLunDuActivity_.class, opened).setup().get();
        assertEquals("轮渡", screen.titleName.getText().toString());

        ((TextView) screen.findViewById(R.id.startName)).setText("大连港");
        ((TextView) screen.findViewById(R.id.endName)).setText("烟台港");
        // The right button runs the search for the two port names just typed.
        screen.rightBtn.performClick();
        final ListView list = screen.findViewById(R.id.listview);
        // The list is final so the polling lambda can read it.
        waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("棒棰岛号  08:30", row(list, 0, android.R.id.text1));
        assertEquals("大连港 → 烟台港  260元", row(list, 0, android.R.id.text2));

        // The swap button turns the trip round: one ferry sails from 烟台港 to 大连港.
        screen.findViewById(R.id.changeBtn).performClick();
        screen.rightBtn.performClick();
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("中华富强  10:00", row(list, 0, android.R.id.text1));
    }

    /**
     * Builds a fresh row view for the position through the adapter and reads one TextView by id.
     * Rows use the platform's text1 and text2 ids for their two lines.
     */
    private static String row(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
