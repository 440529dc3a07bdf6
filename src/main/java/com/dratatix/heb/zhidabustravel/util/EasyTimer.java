/*
 * Repeats a callback on the main thread through a Handler that re-posts a single Runnable after
 * each run. At most one copy of that runnable is pending at a time, because restart removes it
 * before posting again.
 */
package com.dratatix.heb.zhidabustravel.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 创建后即开始：在主线程立即调用一次 CallBack.execute，之后每隔 interval 毫秒调用一次
 */
public class EasyTimer {

    public interface CallBack {
        void execute();
    }

    private final long interval;
    private final CallBack callBack;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            callBack.execute();
            // Re-posting only after execute returns means the interval is counted from the end of
            // each call.
            handler.postDelayed(this, interval);
        }
    };

    public EasyTimer(long interval, CallBack callBack) {
        this.interval = interval;
        this.callBack = callBack;
        restart();
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }

    /**
     * 从现在起重新开始回调
     */
    public void restart() {
        stop();
        handler.post(tick);
    }
}
