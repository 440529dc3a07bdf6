// Stand-in for the Baidu map SDK's map status change.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/**
 * A change of centre and zoom. A part left null keeps what the map has; bounds move the centre
 * to their middle and keep the zoom.
 */
public final class MapStatusUpdate {

    private final LatLng target;
    private final LatLngBounds bounds;
    private final Float zoom;
    private final float zoomBy;

    MapStatusUpdate(LatLng target, LatLngBounds bounds, Float zoom, float zoomBy) {
        this.target = target;
        this.bounds = bounds;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
    }

    LatLng target(MapStatus now) {
        LatLng center = bounds != null ? bounds.getCenter() : target;
        return center != null ? center : now.target;
    }

    float zoom(MapStatus now) {
        return zoom != null ? zoom : now.zoom + zoomBy;
    }
}
