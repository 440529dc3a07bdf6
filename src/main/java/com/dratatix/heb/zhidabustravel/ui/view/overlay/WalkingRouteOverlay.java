/*
 * Walking counterpart of the driving overlay. setData only stores the route, every step is drawn
 * in lineColor, and addToMap must follow to show it.
 */
package com.dratatix.heb.zhidabustravel.ui.view.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.WalkingRouteLine;

/**
 * A walking route on the map.
 */
public class WalkingRouteOverlay extends RouteOverlay<WalkingRouteLine.WalkingStep> {

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(WalkingRouteLine line) {
        setRoute(line);
    }
}
