/*
 * Reports keyboard changes by attaching a global-layout listener to the window's decor view.
 * Nothing removes the listener, so it stays for as long as that view tree lives.
 */
package com.dratatix.heb.zhidabustravel.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘的弹出和收起
 */
public class SoftKeyboardUtil {

    public interface OnSoftKeyboardChangeListener {
        void onSoftKeyBoardChange(int softKeybardHeight, boolean visible);
    }

    /**
     * 每次布局后比较窗口可见区域与根视图的高度差，差值变化时回调。差值超过根视图高度的 1/5 视为键盘弹出
     */
    public static void observeSoftKeyboard(Activity activity, final OnSoftKeyboardChangeListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starting at -1 means the first layout pass normally reports, even with the keyboard
            // hidden.
            private int lastHeight = -1;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int rootHeight = decorView.getHeight();
                int keyboardHeight = rootHeight - rect.bottom;
                if (keyboardHeight != lastHeight) {
                    lastHeight = keyboardHeight;
                    // For example, a root of 1920 px with the visible bottom at 1100 gives 820,
                    // which is above 384 (1920/5), so the keyboard counts as shown. A 120 px gap
                    // stays below 384 and counts as hidden.
                    listener.onSoftKeyBoardChange(keyboardHeight, keyboardHeight > rootHeight / 5);
                }
            }
        });
    }
}
