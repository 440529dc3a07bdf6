// Stand-in for the Baidu navigation SDK's manager: the engine never starts, so nothing navigates.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.os.Handler;

import java.util.List;

public class BaiduNaviManager {

    private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();

    public interface NaviInitListener {
        void onAuthResult(int status, String msg);

        void initStart();

        void initSuccess();

        void initFailed();
    }

    public interface RoutePlanListener {
        void onJumpToNavigator();

        void onRoutePlanFailed();
    }

    public interface TTSPlayStateListener {
        void playEnd();

        void playStart();
    }

    public static BaiduNaviManager getInstance() {
        return INSTANCE;
    }

    /** Always false: there is no navigation engine. */
    public static boolean isNaviInited() {
        return false;
    }

    public void init(Activity activity, String sdcardRoot, String appFolder, NaviInitListener listener,
                     Object ttsCallback, Handler ttsHandler, TTSPlayStateListener ttsListener) {
    }

    /** Plans nothing and calls no listener. */
    public boolean launchNavigator(Activity activity, List<BNRoutePlanNode> nodes, int preference, boolean mock,
                                   RoutePlanListener listener) {
        return false;
    }
}
