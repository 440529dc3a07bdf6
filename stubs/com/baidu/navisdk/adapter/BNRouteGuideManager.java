// Stand-in for the Baidu navigation SDK's guidance: its view names the points of the route that
// BaiduNaviManager.launchNavigator kept, start to end; it guides nowhere.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class BNRouteGuideManager {

    private static final BNRouteGuideManager INSTANCE = new BNRouteGuideManager();

    /** Hears the end of the guidance, which the stand-in never reaches. */
    public interface OnNavigationListener {
        void onNaviGuideEnd();
    }

    public static BNRouteGuideManager getInstance() {
        return INSTANCE;
    }

    /** The guidance view of the route kept last. */
    public View onCreate(Activity activity, OnNavigationListener listener) {
        StringBuilder names = new StringBuilder();
        for (BNRoutePlanNode node : BaiduNaviManager.getInstance().route) {
            names.append(names.length() > 0 ? " → " : "").append(node.getName());
        }
        TextView view = new TextView(activity);
        view.setGravity(Gravity.CENTER);
        view.setText(names);
        return view;
    }

    /** Ends the guidance; the stand-in holds nothing to release. */
    public void onDestroy() {
    }
}
