package com.dratatix.heb.zhidabustravel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.ScreenTest;
import com.dratatix.heb.zhidabustravel.db.dao.impl.CollectDaoImpl_;
import com.dratatix.heb.zhidabustravel.model.db.DBCollectModel;
import com.dratatix.heb.zhidabustravel.model.json.JsonRouteDetailData;
import com.dratatix.heb.zhidabustravel.util.Prefs_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LineDetailActivityTest extends ScreenTest {
    private ActivityController<LineDetailActivity_> controller;

    /** The user stands at 大连站, the 5th station of 2路 (route 1001) going up. */
    @Before
    public void standAtDalianStation() {
        new Prefs_(RuntimeEnvironment.getApplication()).edit()
                .latitude().put(Double.doubleToLongBits(38.9212))
                .lonitude().put(Double.doubleToLongBits(121.629)).apply();
    }

    /** Stops the screen, and with it the 10 s polling. */
    @After
    public void closeScreen() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * getRouteDetail (37) lists the stations; getBusRealTime (38) puts the two buses before 大连站
     * on the card, and getLineEta (48) colours the stretch a bus is driving on.
     */
    @Test
    public void listsTheStationsAndTheBusesComing() throws Exception {
        final LineDetailActivity_ screen = open("1001");

        assertEquals("2路", screen.titleName.getText().toString());
        assertEquals("起始站：大连北站", text(screen, R.id.txtQishizhan));
        assertEquals(8, stations(screen).getCount());
        assertEquals("大连站", station(screen, 4).getName());
        // The bus standing at station 3 is 2 stops away, the one that left station 1 is 4 away.
        waitUntil(() -> text(screen, R.id.txtLvche).startsWith("2站"));
        assertTrue(text(screen, R.id.txtHongche).startsWith("4站"));
        final ListView list = layOut(screen);
        final int yellow = screen.getResources().getColor(R.color.line_yellow);
        waitUntil(() -> ((ColorDrawable) list.getChildAt(1).findViewById(R.id.topLine).getBackground()).getColor() == yellow);
    }

    /** The direction switch shows the down line, which starts at the up line's end. */
    @Test
    public void theDirectionSwitchShowsTheOtherWay() throws Exception {
        LineDetailActivity_ screen = open("1001");

        screen.findViewById(R.id.imgOne).performClick();
        assertEquals("起始站：港湾广场", text(screen, R.id.txtQishizhan));
        assertEquals("终点站：大连北站", text(screen, R.id.txtZhongdianzhan));
        assertEquals("港湾广场", station(screen, 0).getName());
    }

    /** A 上车提醒 set through tixing_dialog notifies once a bus is on its way to that station. */
    @Test
    public void aReminderNotifiesWhenABusComes() throws Exception {
        final LineDetailActivity_ screen = open("1001");
        ListView list = layOut(screen);

        list.getChildAt(1).findViewById(R.id.alarm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_shangche).performClick();
        assertEquals(1, station(screen, 1).getAlarm());

        // A tap on a station asks for the buses at once; the bus past station 1 is heading for 香炉礁.
        list.performItemClick(list.getChildAt(1), 1, 1);
        final NotificationManager notices = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil(() -> shadowOf(notices).size() > 0);
        Notification notice = shadowOf(notices).getNotification(1);
        assertEquals("车辆即将到达香炉礁站", shadowOf(notice).getContentText().toString());
        assertEquals(0, station(screen, 1).getAlarm());
    }

    /** The menu's 收藏 puts the line among the favourites (type 22) under its plain number. */
    @Test
    public void theMenuCollectsTheLine() throws Exception {
        LineDetailActivity_ screen = open("1001");

        menu(screen, R.id.linearLayout1);
        DBCollectModel kept = CollectDaoImpl_.getInstance_(screen).queryByLineName("2");
        assertNotNull(kept);
        assertEquals(22, kept.getCollectType());
        assertEquals("1001", kept.getLineDatas().routeId);
    }

    /** 分享 → App下载地址 hands the download link to the share sheet. */
    @Test
    public void theMenuSharesTheAppLink() throws Exception {
        LineDetailActivity_ screen = open("1001");

        menu(screen, R.id.linearLayout2);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_shangche).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("dalian-chuxingtong.apk"));
    }

    /** 分享 → 当前页面 hands the share sheet the page's picture, which the page writes a second later. */
    @Test
    public void theMenuSharesThePagesPicture() throws Exception {
        LineDetailActivity_ screen = open("1001");
        File picture = new File(Environment.getExternalStorageDirectory() + "/线路详情.png");
        picture.delete();

        menu(screen, R.id.linearLayout2);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_xiache).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(picture), send.getParcelableExtra(Intent.EXTRA_STREAM));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(picture.length() > 0);
    }

    /** A route the server does not know ends the loading with the code's message. */
    @Test
    public void anUnknownLineShowsTheMessage() throws Exception {
        controller = Robolectric.buildActivity(LineDetailActivity_.class, intent("9999")).setup();
        waitUntil(() -> "数据获取失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(stations(controller.get()));
    }

    private LineDetailActivity_ open(String routeId) throws Exception {
        controller = Robolectric.buildActivity(LineDetailActivity_.class, intent(routeId)).setup();
        final LineDetailActivity_ screen = controller.get();
        waitUntil(() -> stations(screen) != null && stations(screen).getCount() > 0);
        return screen;
    }

    private static Intent intent(String routeId) {
        return new Intent(RuntimeEnvironment.getApplication(), LineDetailActivity_.class)
                .putExtra("routeId", routeId).putExtra("direction", 0);
    }

    /** Opens the title bar's menu and taps one of its rows. */
    private static void menu(LineDetailActivity_ screen, int row) {
        screen.rightBtn.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(row).performClick();
    }

    private static ListView layOut(LineDetailActivity_ screen) {
        ListView list = screen.findViewById(R.id.listview);
        list.measure(480, 2000);
        list.layout(0, 0, 480, 2000);
        return list;
    }

    private static ListAdapter stations(LineDetailActivity_ screen) {
        return ((ListView) screen.findViewById(R.id.listview)).getAdapter();
    }

    private static JsonRouteDetailData.StationsBean station(LineDetailActivity_ screen, int position) {
        return (JsonRouteDetailData.StationsBean) stations(screen).getItem(position);
    }

    private static String text(LineDetailActivity_ screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
