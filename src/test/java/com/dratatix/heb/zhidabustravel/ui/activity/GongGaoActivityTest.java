/*
 * Opens the announcements from the main screen's more list and waits for the list to load. It then
 * checks that there are three entries and that tapping the last one opens a detail page showing
 * that announcement's text.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.ScreenTest;
import com.dratatix.heb.zhidabustravel.model.db.DBGongGaoModel;
import com.dratatix.heb.zhidabustravel.ui.view.plistview.PListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GongGaoActivityTest extends ScreenTest {

    @Test
    public void theMainScreensListOpensTheAnnouncements() throws Exception {
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        main.findViewById(R.id.moreTab).performClick();
        ListView more = main.findViewById(R.id.moreList);
        int entry = -1;
        // Scans every row and keeps the last one whose item is 公告.
        for (int i = 0; i < more.getAdapter().getCount(); i++) {
            if ("公告".equals(more.getAdapter().getItem(i))) {
                entry = i;
            }
        }
        shadowOf(more).performItemClick(entry);
        GongGaoActivity_ notices = Robolectric.buildActivity(GongGaoActivity_.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        PListView plv = notices.findViewById(R.id.plv);
        // The list loads asynchronously; NewsActivityTest.rows counts the rows that have loaded.
        waitUntil(() -> NewsActivityTest.rows(plv) > 0);

        // The three the stand-in holds, newest first.
        assertEquals(3, NewsActivityTest.rows(plv));
        // Items are read at positions 1 and 3 for the first and last of the three rows.
        assertEquals("乘车满意度调查", ((DBGongGaoModel) plv.getItemAtPosition(1)).getNewsTitle());
        assertEquals("实时公交查询服务上线", ((DBGongGaoModel) plv.getItemAtPosition(3)).getNewsTitle());

        shadowOf(plv).performItemClick(3);
        Intent opened = shadowOf(notices).getNextStartedActivity();
        // The intent the list started is replayed into a freshly built detail screen, whose title
        // reads 公告详情.
        NewsDetailActivity_ detail = Robolectric.buildActivity(NewsDetailActivity_.class, opened).setup().get();
        assertEquals("公告详情", detail.titleName.getText().toString());
        assertEquals("本应用已支持全市主要线路的实时公交查询。", ((TextView) detail.findViewById(R.id.detail)).getText().toString());
    }
}
