// Stand-in for the Baidu navigation SDK's manager: the engine is not rebuilt. init reports that it
// started, launchNavigator keeps the route's points for the guidance (BNRouteGuideManager) and
// hands on to the navigator; no route is computed.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class BaiduNaviManager {

    private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();
    private static boolean inited;

    /** The points of the route asked for last, start first. */
    final List<BNRoutePlanNode> route = new ArrayList<>();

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

    /** True once init has reported its success. */
    public static boolean isNaviInited() {
        return inited;
    }

    public void init(Activity activity, String sdcardRoot, String appFolder, NaviInitListener listener,
                     Object ttsCallback, Handler ttsHandler, TTSPlayStateListener ttsListener) {
        listener.initStart();
        inited = true;
        listener.initSuccess();
    }

    /** A start and an end are kept and the listener jumps to the navigator; fewer points fail. */
    public boolean launchNavigator(Activity activity, List<BNRoutePlanNode> nodes, int preference, boolean mock,
                                   RoutePlanListener listener) {
        if (nodes.size() < 2) {
            listener.onRoutePlanFailed();
            return false;
        }
        route.clear();
        route.addAll(nodes);
        listener.onJumpToNavigator();
        return true;
    }
}
