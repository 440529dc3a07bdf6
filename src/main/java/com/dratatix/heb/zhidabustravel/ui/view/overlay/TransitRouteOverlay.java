package com.dratatix.heb.zhidabustravel.ui.view.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.TransitRouteLine;

/**
 * A bus route on the map: its rides in the line colour, its walks in the walk colour.
 */
public class TransitRouteOverlay extends RouteOverlay<TransitRouteLine.TransitStep> {
    private int walkColor = 0xFF43A047;

    public TransitRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(TransitRouteLine line) {
        setRoute(line);
    }

    public void setWalkColor(int walkColor) {
        this.walkColor = walkColor;
    }

    @Override
    int stepColor(TransitRouteLine.TransitStep step) {
        return step.getStepType() == TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING ? walkColor : lineColor;
    }
}
