/*
 * Shows toasts through one shared Toast object built on the application context. Each call reuses
 * it, changing only its text and duration, so a new message replaces the one on screen and does
 * not queue after it. cancelAll hides it and drops it, so the next call builds a new one.
 */
package com.dratatix.heb.zhidabustravel.util;

import android.view.Gravity;
import android.widget.Toast;

import com.dratatix.heb.zhidabustravel.ZhidaApplication;

public class ToastUtil {
    private static Toast mToast;

    public static void showShort(int message) {
        if (mToast == null) {
            mToast = Toast.makeText(ZhidaApplication.getContext(), message, Toast.LENGTH_SHORT);
        } else {
            // The reuse path takes a resource id, so it looks up the string itself before setting
            // the text.
            mToast.setText(ZhidaApplication.getContext().getResources().getString(message));
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    public static void showShort(String message) {
        if (mToast == null) {
            mToast = Toast.makeText(ZhidaApplication.getContext(), message, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(message);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    public static void showLong(String message) {
        if (mToast == null) {
            mToast = Toast.makeText(ZhidaApplication.getContext(), message, Toast.LENGTH_LONG);
        } else {
            mToast.setText(message);
            mToast.setDuration(Toast.LENGTH_LONG);
        }
        mToast.show();
    }

    /**
     * 居中
     * @param message
     */
    public static void showToastCenter(String message) {
        if (mToast == null) {
            mToast = Toast.makeText(ZhidaApplication.getContext(), message, Toast.LENGTH_LONG);
        } else {
            mToast.setText(message);
            mToast.setDuration(Toast.LENGTH_LONG);
        }
        // Gravity is set on the shared toast, so later showShort or showLong calls stay centered
        // until cancelAll drops it.
        mToast.setGravity(Gravity.CENTER,0,0);
        mToast.show();
    }

    /**
     * This cancels only the one shared toast; the next show call creates a new one.
     */
    public static void cancelAll(){
        if (mToast != null){
            mToast.cancel();
            mToast = null;
        }
    }

}
