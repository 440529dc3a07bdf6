package com.dratatix.heb.zhidabustravel.util;

import android.app.Activity;
import android.view.WindowManager;

public class AndroidUtil {

    /**
     * Lets the screen's content run under a see-through status bar.
     */
    public static void setTranslucentStatus(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
