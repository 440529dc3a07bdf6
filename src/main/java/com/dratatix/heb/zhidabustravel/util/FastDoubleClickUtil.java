/*
 * Throttles taps across the whole app with one static timestamp shared by every caller and guarded
 * by the class lock.
 */
package com.dratatix.heb.zhidabustravel.util;

/**
 * 防止连续点击
 */
public class FastDoubleClickUtil {

    private static final long INTERVAL = 500;
    private static long lastClickTime;

    /**
     * 距上一次被放行的点击不到 INTERVAL 毫秒时返回 true，这次点击应被忽略
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long diff = time - lastClickTime;
        // A negative diff, from a clock that went backwards, lets the tap through.
        if (diff >= 0 && diff < INTERVAL) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
