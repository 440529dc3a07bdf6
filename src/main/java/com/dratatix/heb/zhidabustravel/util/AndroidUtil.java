/*
 * Static helpers used by the app's screens. They set a window flag, check the network, show and
 * hide the soft keyboard, toggle label visibility, read the version name, load a downscaled image
 * and convert dp to pixels. The methods share no state and can be called in any order; those that
 * take a Context or Activity use it only for that call.
 */
package com.dratatix.heb.zhidabustravel.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

public class AndroidUtil {

    /** 缩略图的最大边长（像素） */
    private static final int THUMB_SIZE = 400;

    /**
     * Lets the screen's content run under a see-through status bar.
     */
    public static void setTranslucentStatus(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * 是否有可用的网络连接
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and a missing active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 关闭输入法，当前没有焦点时不做处理
     */
    public static void softInputStateHidden(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to give the input method, so nothing is
        // hidden.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * 让输入框获得焦点并弹出输入法
     */
    public static void softInputShowForced(Activity activity, EditText editText) {
        // Focus comes first so that the keyboard attaches to this field rather than to whichever
        // view held focus before.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 按钮文字开关：open 为 true 时显示这些文字，否则隐藏。两个参数都可为 null
     */
    public static void changeBtnTxt(boolean open, List<TextView> textViews, TextView textView) {
        // GONE rather than INVISIBLE, so hidden labels also give up their space in the layout.
        int visibility = open ? View.VISIBLE : View.GONE;
        if (textViews != null) {
            for (TextView tv : textViews) {
                tv.setVisibility(visibility);
            }
        }
        if (textView != null) {
            textView.setVisibility(visibility);
        }
    }

    public static boolean isMobileNum(String mobiles) {
        return StringUtil.isMobile(mobiles);
    }

    /**
     * 当前版本名，取不到时为 ""
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 读取图片文件的缩略图，边长缩到 THUMB_SIZE 左右
     */
    public static Bitmap getBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight, with no pixels allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The loop doubles the sample while the next halving would still leave the longer side at
        // THUMB_SIZE or more. For a 3000×2000 image: 3000/2=1500 gives 2, 3000/4=750 gives 4, and
        // 3000/8=375 stops, so the image decodes at 750×500. An unreadable file leaves the bounds
        // at -1, the sample stays 1 and decodeFile returns null.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= THUMB_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus
        // 0.5 gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
