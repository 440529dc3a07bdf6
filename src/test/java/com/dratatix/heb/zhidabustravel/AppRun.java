package com.dratatix.heb.zhidabustravel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.ui.activity.SplashActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as a user would, against the server stand-in: the splash screen (pictured in
 * target/splash.png), a tap on 跳过, then the screen it opens. Prints the texts that screen shows
 * and writes a picture of it to target/screen.png; then taps each tab of its bar, printing its name
 * and picturing its page in target/tab-N.png, and prints the screens that the 更多 tab lists.
 * Not part of the test run: mvn test -Dtest=AppRun
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun extends ScreenTest {

    @Test
    public void run() throws Exception {
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        picture(splash, "target/splash.png");
        splash.findViewById(R.id.txt_tiaoguo).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Opened: " + next.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        final TextView news = activity.findViewById(R.id.tvTilMsg);
        waitUntil(() -> news.getText().length() > 0);
        printTexts(activity.getWindow().getDecorView());
        picture(activity, "target/screen.png");

        ViewGroup tabs = activity.findViewById(R.id.openLayout);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.performClick();
            Thread.sleep(500);
            // A user stays a few seconds on each page: its timers run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            System.out.println("Tab: " + tab.getText());
            picture(activity, "target/tab-" + i + ".png");
        }
        ListView more = activity.findViewById(R.id.moreList);
        for (int i = 0; i < more.getAdapter().getCount(); i++) {
            System.out.println("More: " + more.getAdapter().getItem(i));
        }
    }

    private static void picture(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file);
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("Text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
