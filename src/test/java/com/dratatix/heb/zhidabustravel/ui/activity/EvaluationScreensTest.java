/*
 * Drives the line evaluation, satisfaction survey and feedback screens through their views and
 * checks the query parameters of the requests they send. An interceptor added to the OkHttp client
 * before each test records every outgoing URL, and sentTo reads back the latest one for a path.
 * Each test fills a form, submits it, waits with waitUntil for the success dialog or a toast, then
 * inspects what was sent. fillEvaluation and pickTime build a complete evaluation that three tests
 * start from, and shownDialogText reads the message of whichever dialog is currently up.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.ScreenTest;
import com.dratatix.heb.zhidabustravel.http.OkHttpClientManager;
import com.dratatix.heb.zhidabustravel.ui.view.RatingBar;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Line evaluation, the satisfaction survey and feedback, against the server stand-in; the
 * requests the app sends are read on their way out.
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluationScreensTest extends ScreenTest {
    /**
     * URLs in send order. JUnit builds a new instance for each test method, so the list starts
     * empty every time and a null from sentTo means nothing was sent during this test.
     */
    private final List<HttpUrl> sent = new ArrayList<>();
    /**
     * Records the URL, then passes the request on unchanged, so the screens still get their
     * replies.
     */
    private final Interceptor spy = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // The interceptor runs on OkHttp's worker threads while the test thread reads the list
            // in sentTo, so both sides lock on the list itself.
            synchronized (sent) {
                sent.add(chain.request().httpUrl());
            }
            return chain.proceed(chain.request());
        }
    };

    @Before
    public void spy() {
        // This must run before any screen is built, or requests sent during setup are not
        // recorded.
        OkHttpClientManager.getInstance().enqueueBitmapGet().interceptors().add(spy);
    }

    @After
    public void unspy() {
        // Takes the spy off again, so it does not keep recording into this instance's list for
        // later tests that reach the client through getInstance.
        OkHttpClientManager.getInstance().enqueueBitmapGet().interceptors().remove(spy);
    }

    /** The last request sent to the path, or null. */
    private HttpUrl sentTo(String path) {
        // Keeps overwriting while it scans, so if two requests went to /appEvaluate the second one
        // wins. The suffix check lets callers pass only the final path segment.
        HttpUrl last = null;
        synchronized (sent) {
            for (HttpUrl url : sent) {
                last = url.encodedPath().endsWith(path) ? url : last;
            }
        }
        return last;
    }

    private static String shownDialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // This is null when no dialog has been shown, when the latest dialog is closed, or when it
        // has no dialog_msg view, as with the time pickers. Callers can therefore poll it inside
        // waitUntil without guarding.
        TextView msg = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(R.id.dialog_msg);
        return msg == null ? null : msg.getText().toString();
    }

    @Test
    public void commentLineOpensTheEvaluationOfTheNamedLine() throws Exception {
        final MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        main.commentLine("23");
        // The lookup is asynchronous. The test polls the started-activity queue without consuming
        // it, then takes the intent off with getNextStartedActivity.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(EvaluateActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals(1002, next.getIntExtra("index", 0));

        main.commentLine("999");
        // An unknown line only raises this toast. The first intent was already taken off the
        // queue, so the null below shows that no second screen was started.
        waitUntil(() -> "查询不到相关线路".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Opens line 23路's evaluation as commentLine does and fills in the ride, the rider and 4 stars. */
    private EvaluateActivity_ fillEvaluation() throws Exception {
        // The intent is built through the generated builder with the same index commentLine sends,
        // so the screen loads 23路 by itself, as the wait below shows.
        Intent intent = EvaluateActivity_.intent(RuntimeEnvironment.getApplication()).index(1002).get();
        final EvaluateActivity_ screen = Robolectric.buildActivity(EvaluateActivity_.class, intent).setup().get();
        // The time rows and stars are touched only after the line name has arrived, so the form
        // has loaded first.
        waitUntil(() -> "23路".equals(((TextView) screen.findViewById(R.id.lineName)).getText().toString()));
        // 8:05 and 8:40 come back on the request as onTime 0805 and outTime 0840.
        pickTime(screen, R.id.chooseOnTime, 8, 5);
        pickTime(screen, R.id.chooseOutTime, 8, 40);
        ((EditText) screen.findViewById(R.id.numEdit)).setText("13800000000");
        // The stars sit inside the rating bar's first child. Child 3 is the fourth star, which is
        // sent as score 4.
        ViewGroup stars = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.ratingBar)).getChildAt(0);
        stars.getChildAt(3).performClick();
        ((EditText) screen.findViewById(R.id.content)).setText("车很准时");
        return screen;
    }

    private static void pickTime(Activity screen, int row, int hour, int minute) {
        // Tapping the row opens a TimePickerDialog, which then becomes the latest dialog. Setting
        // the time and pressing its positive button makes the user's choice.
        screen.findViewById(row).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void anEvaluationWithStarsAndTextReachesTheServer() throws Exception {
        EvaluateActivity_ screen = fillEvaluation();
        screen.findViewById(R.id.rightBtn).performClick();
        waitUntil(() -> "评价成功".equals(shownDialogText()));

        HttpUrl url = sentTo("/appEvaluate");
        assertEquals("23路", url.queryParameter("v_line_uuid"));
        assertEquals("4", url.queryParameter("score"));
        assertEquals("车很准时", url.queryParameter("evaluate"));
        assertEquals("0805", url.queryParameter("onTime"));
        assertEquals("0840", url.queryParameter("outTime"));
        // No photo was chosen, so no upload request may appear.
        assertNull(sentTo("/uploadFile"));

        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // The looper is advanced one second so that any work posted for later runs before
        // isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPhotoFromTheAlbumIsUploadedWithTheEvaluation() throws Exception {
        // Granted up front so the photo controls are not held up by permission requests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EvaluateActivity_ screen = fillEvaluation();
        screen.findViewById(R.id.photo).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.photoLayout).getVisibility());
        // choosePhoto opens a list dialog whose second row is the local album.
        screen.findViewById(R.id.choosePhoto).performClick();
        // 本地相册
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_items)).getChildAt(1).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        // The album is picked through an ACTION_GET_CONTENT request, which the test answers itself
        // below.
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        File photo = File.createTempFile("ride", ".png");
        // An 8×8 PNG written to a temp file gives the screen a real image to read back from the
        // returned file Uri.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        screen.findViewById(R.id.rightBtn).performClick();
        waitUntil(() -> "评价成功".equals(shownDialogText()));
        // The photo travels in its own upload request, which carries evaluateId 1.
        assertEquals("1", sentTo("/uploadFile").queryParameter("evaluateId"));
    }

    @Test
    public void anEvaluationWithoutStarsIsRefused() throws Exception {
        EvaluateActivity_ screen = fillEvaluation();
        ((RatingBar) screen.findViewById(R.id.ratingBar)).setCount(0);
        screen.findViewById(R.id.rightBtn).performClick();
        assertEquals("请选择评分", ShadowToast.getTextOfLatestToast());
        assertNull(sentTo("/appEvaluate"));
    }

    @Test
    public void aSurveyReachesTheServerWithItsRatings() throws Exception {
        final SatisfactionActivity_ screen = Robolectric.buildActivity(SatisfactionActivity_.class).setup().get();
        final View list = screen.findViewById(R.id.listLayout);
        final EditText line = screen.findViewById(R.id.inputLineName);
        line.setText("23");
        // Typing a line number fills a suggestion list, which becomes visible once results arrive.
        waitUntil(() -> list.getVisibility() == View.VISIBLE);
        ((ListView) screen.findViewById(R.id.lineNameList)).performItemClick(null, 0, 0);
        assertEquals("23路", line.getText().toString());
        assertEquals(View.GONE, list.getVisibility());
        // This is sent as weather 特殊天气.
        screen.findViewById(R.id.specialWeather).performClick();
        int[] layouts = {R.id.starLayout1, R.id.starLayout2, R.id.starLayout3, R.id.starLayout4,
                R.id.starLayout5, R.id.starLayout6, R.id.starLayout7};
        // Rates the first six categories with star i mod 5 plus one, giving 1, 2, 3, 4, 5 and then
        // 1 again. starLayout7 is left unrated, so the first commit is refused.
        for (int i = 0; i < 6; i++) {
            ((ViewGroup) screen.findViewById(layouts[i])).getChildAt(i % 5).performClick();
        }
        // Tapping the fifth star of the fifth row sets that row's label to 很满意.
        assertEquals("很满意", ((TextView) screen.findViewById(R.id.degree5)).getText().toString());
        screen.findViewById(R.id.BtnCommit).performClick();
        assertEquals("请完成所有评分", ShadowToast.getTextOfLatestToast());

        ((ViewGroup) screen.findViewById(R.id.starLayout7)).getChildAt(1).performClick();
        ((EditText) screen.findViewById(R.id.content)).setText("司机很有礼貌");
        screen.findViewById(R.id.BtnCommit).performClick();
        waitUntil(() -> "感谢您的参与".equals(shownDialogText()));

        // Each row's star count is sent under its own name: row 1 as waitingTime 1, row 3 as
        // attitude 3, row 5 as comfortability 5, row 6 as waitingEnvironment 1 and row 7 as
        // sanitationEnvironment 2. The seven ratings sum to 18, and 18/7 ≈ 2.57 is expected to
        // arrive as score 3.
        HttpUrl url = sentTo("/appSatisfaction");
        assertEquals("23路", url.queryParameter("line"));
        assertEquals("特殊天气", url.queryParameter("weather"));
        assertEquals("1", url.queryParameter("waitingTime"));
        assertEquals("3", url.queryParameter("attitude"));
        assertEquals("5", url.queryParameter("comfortability"));
        assertEquals("1", url.queryParameter("waitingEnvironment"));
        assertEquals("2", url.queryParameter("sanitationEnvironment"));
        // (1+2+3+4+5+1+2)/7
        assertEquals("3", url.queryParameter("score"));
        assertEquals("司机很有礼貌", url.queryParameter("comments"));
    }

    @Test
    public void feedbackFromTheMoreListReachesTheServer() throws Exception {
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        main.findViewById(R.id.moreTab).performClick();
        ListView more = main.findViewById(R.id.moreList);
        // Keeps the last row whose item equals 投诉反馈, and stays -1 if no row does.
        int position = -1;
        for (int i = 0; i < more.getAdapter().getCount(); i++) {
            position = "投诉反馈".equals(more.getAdapter().getItem(i)) ? i : position;
        }
        more.performItemClick(null, position, position);
        // Robolectric does not launch the next screen itself, so the started intent is replayed
        // into a freshly built FeedbackActivity_.
        Intent intent = shadowOf(main).getNextStartedActivity();
        FeedbackActivity_ screen = Robolectric.buildActivity(FeedbackActivity_.class, intent).setup().get();

        // Publishing an empty form is refused with this toast.
        screen.findViewById(R.id.publish).performClick();
        assertEquals("请输入投诉内容", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.content)).setText("车站的站牌看不清");
        ((EditText) screen.findViewById(R.id.name)).setText("王先生");
        ((EditText) screen.findViewById(R.id.numEdit)).setText("13900000000");
        screen.findViewById(R.id.publish).performClick();
        waitUntil(() -> "感谢您的反馈".equals(shownDialogText()));
        HttpUrl url = sentTo("/appFeedBack");
        assertEquals("车站的站牌看不清", url.queryParameter("v_content"));
        // The name is typed in, but only the content and phone number are checked on the request.
        assertEquals("13900000000", url.queryParameter("v_phone"));
    }
}
