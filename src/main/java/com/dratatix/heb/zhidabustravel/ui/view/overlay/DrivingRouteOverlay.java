/*
 * Draws a driving route through RouteOverlay. setData only stores the line, and addToMap must be
 * called afterwards to show it.
 */
package com.dratatix.heb.zhidabustravel.ui.view.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.DrivingRouteLine;

/**
 * A driving route on the map.
 */
public class DrivingRouteOverlay extends RouteOverlay<DrivingRouteLine.DrivingStep> {

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(DrivingRouteLine line) {
        setRoute(line);
    }
}
