// Stand-in for Umeng's analytics SDK, which is not served: screen sessions are not reported.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
