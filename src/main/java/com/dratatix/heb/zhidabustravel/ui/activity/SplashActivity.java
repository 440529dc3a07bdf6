/*
 * Shows a splash screen that counts down on its label and then opens MainActivity_, or opens it at
 * once when the label is tapped. onCreate sets the window background from manifest meta-data, and
 * afterViews starts a Timer whose ticks hop to the UI thread. The tick, the click handler and
 * onDestroy each cancel and clear the shared timer field.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.util.AndroidUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

@EActivity(R.layout.activity_splash)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class SplashActivity extends Activity {
    @ViewById
    TextView txt_tiaoguo;
    private int num = 3;
    private Timer timer;
    private boolean clickFlag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Reads SPLASH_BG from the application's manifest meta-data; if none is declared,
            // metaData is null and the exception is only logged, keeping the default background.
            int bgRes = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("SPLASH_BG");
            getWindow().getDecorView().setBackgroundResource(bgRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @AfterViews
    void afterViews() {
        // When this activity is not the root of its task, it closes without a countdown or launch.
        if (!isTaskRoot()) {
            finish();
        } else {
            AndroidUtil.setTranslucentStatus(this);
            timer = new Timer();
            // Ticks start after 1000 ms and repeat every 1000 ms on the Timer thread, hence
            // runOnUiThread. From num 3 the label reads 2, 1, then 0, and that third tick, about 3
            // s in, opens MainActivity_.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            num--;
                            txt_tiaoguo.setText("跳过" + num);
                            if (num < 1) {
                                // Resolves to the enclosing TimerTask's cancel, as Runnable has
                                // none.
                                cancel();
                                if (timer != null) {
                                    timer.cancel();
                                    timer = null;
                                }
                                MainActivity_.intent(SplashActivity.this).start();
                                finish();
                            }
                        }
                    });
                }
            }, 1000, 1000);
        }
    }

    void getMD5() {
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @Click
    void txt_tiaoguo() {
        // clickFlag stops repeated taps from launching MainActivity_ twice.
        if (!clickFlag) {
            clickFlag = true;
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            MainActivity_.intent(this).start();
            finish();
        }
    }
}
