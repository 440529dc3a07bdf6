/*
 * Turns a stored route into the overlay options that OverlayManager.addToMap puts on the map.
 * setRoute only stores the line. getOverlayOptions rebuilds the options from it on each call, so a
 * new route or colour shows only after addToMap runs again. Subclasses choose a colour for each
 * step through stepColor.
 */
package com.dratatix.heb.zhidabustravel.ui.view.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.dratatix.heb.zhidabustravel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A planned route on the map: a line through each step's points in the step's colour, and a
 * marker where each step begins and where the route ends.
 */
abstract class RouteOverlay<S extends RouteStep> extends OverlayManager {
    private RouteLine<S> data;
    /**
     * An opaque ARGB colour. stepColor returns it unless a subclass overrides that method.
     */
    protected int lineColor = 0xFF2979FF;

    RouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    void setRoute(RouteLine<S> data) {
        this.data = data;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    int stepColor(S step) {
        return lineColor;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<>();
        // With no route set, the list is empty, so addToMap only clears the overlays added before.
        if (data == null || data.getAllStep() == null) {
            return options;
        }
        LatLng last = null;
        for (S step : data.getAllStep()) {
            List<LatLng> points = step.getWayPoints();
            // A step without points adds nothing, not even a start marker.
            if (points == null || points.isEmpty()) {
                continue;
            }
            options.add(new MarkerOptions().position(points.get(0)).icon(BitmapDescriptorFactory.fromResource(R.mipmap.loc_green)));
            // A step with a single point gets its start marker but no line.
            if (points.size() > 1) {
                options.add(new PolylineOptions().points(points).color(stepColor(step)).width(10));
            }
            last = points.get(points.size() - 1);
        }
        // The end marker goes at the last point of the last step that had points.
        if (last != null) {
            options.add(new MarkerOptions().position(last).icon(BitmapDescriptorFactory.fromResource(R.mipmap.loc_green)));
        }
        return options;
    }
}
