// Stand-in for the Baidu search SDK's route node: a named point on a route.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class RouteNode {

    private final String title;
    private final LatLng location;
    private final String uid;

    public RouteNode(String title, LatLng location, String uid) {
        this.title = title;
        this.location = location;
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public LatLng getLocation() {
        return location;
    }

    public String getUid() {
        return uid;
    }
}
