/*
 * Tests the news list screen: openNews builds NewsActivity_ and waits until its list has rows.
 * rows and header read the PListView through its adapter: rows counts only the news wrapped behind
 * the header, and header reads the refresh state that row 0 shows. pull sends a downward drag of
 * touch events so a test can start a refresh. The tests open a tapped news item in
 * NewsDetailActivity_, and check that a refresh against an unreachable server or with no network
 * leaves the list and NewsDaoImpl_'s stored news unchanged.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.ScreenTest;
import com.dratatix.heb.zhidabustravel.db.dao.impl.NewsDaoImpl_;
import com.dratatix.heb.zhidabustravel.http.OkHttpClientManager;
import com.dratatix.heb.zhidabustravel.model.db.DBNewsModel;
import com.dratatix.heb.zhidabustravel.ui.view.plistview.PListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest extends ScreenTest {

    /** The news screen as the home page's news tile opens it, once its list has loaded. */
    static NewsActivity_ openNews() throws Exception {
        NewsActivity_ news = Robolectric.buildActivity(NewsActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsActivity_.class)).setup().get();
        PListView plv = news.findViewById(R.id.plv);
        // The list fills after the screen is built, so callers get the screen only once at least
        // one news row is there.
        waitUntil(() -> rows(plv) > 0);
        return news;
    }

    static int rows(ListView list) {
        // The PListView wraps its adapter to add a header row, so the wrapped adapter's count is
        // the number of news alone, without the header.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    static String header(PListView plv) {
        // Position 0 of the list's adapter is the header, whose text shows the refresh state, such
        // as 正在刷新... or 下拉刷新.
        return ((TextView) plv.getAdapter().getView(0, null, plv)).getText().toString();
    }

    static void pull(PListView plv) {
        long now = SystemClock.uptimeMillis();
        // Down at y = 10, then move and up at y = 300, a downward drag of 290 px at x = 50; each
        // event is recycled once dispatched.
        float[] ys = {10, 300, 300};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            MotionEvent event = MotionEvent.obtain(now, now, actions[i], 50, ys[i], 0);
            plv.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void listsTheNewsAndOpensTheOneTapped() throws Exception {
        NewsActivity_ news = openNews();
        PListView plv = news.findViewById(R.id.plv);
        // Newest first, of the five the stand-in's data file holds.
        assertEquals(5, rows(plv));
        assertEquals(5, NewsDaoImpl_.getInstance_(news).queryAll().size());
        // Position 2 is the second news item, because position 0 is the header row.
        DBNewsModel second = (DBNewsModel) plv.getItemAtPosition(2);
        assertEquals("公交卡充值网点增加", second.getNewsTitle());

        shadowOf(plv).performItemClick(2);
        Intent opened = shadowOf(news).getNextStartedActivity();
        NewsDetailActivity_ detail = Robolectric.buildActivity(NewsDetailActivity_.class, opened).setup().get();
        assertEquals("公交卡充值网点增加", ((TextView) detail.findViewById(R.id.message_detail_title)).getText().toString());
        assertEquals("2026-04-02", ((TextView) detail.findViewById(R.id.message_detail_date)).getText().toString());
        assertEquals("新闻详情", detail.titleName.getText().toString());
    }

    @Test
    public void aFailedRefreshKeepsWhatNewsDaoHolds() throws Exception {
        NewsActivity_ news = openNews();
        PListView plv = news.findViewById(R.id.plv);

        // The server cannot be reached: the pull ends and the list stays.
        System.setProperty(OkHttpClientManager.SERVER_PROPERTY, "http://127.0.0.1:1");
        pull(plv);
        // Right after the drag the header shows the refreshing state, and the test waits for it to
        // return to 下拉刷新 once the failed request ends.
        assertEquals("正在刷新...", header(plv));
        waitUntil(() -> header(plv).equals("下拉刷新"));
        assertEquals(5, rows(plv));
        assertEquals(5, NewsDaoImpl_.getInstance_(news).queryAll().size());

        // With no network the screen says so.
        ConnectivityManager cm = (ConnectivityManager) news.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the pull ends at once with a toast, so the header is checked
        // straight away without waiting.
        shadowOf(cm).setActiveNetworkInfo(null);
        pull(plv);
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        assertEquals("下拉刷新", header(plv));
        assertEquals(5, rows(plv));
    }
}
