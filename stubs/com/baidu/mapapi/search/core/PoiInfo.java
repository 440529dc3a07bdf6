// Stand-in for the Baidu search SDK's point of interest.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

    public enum POITYPE {
        POINT,
        BUS_STATION,
        BUS_LINE,
        SUBWAY_STATION,
        SUBWAY_LINE
    }

    public String uid;
    public String name;
    public String address;
    public String phoneNum;
    public LatLng location;
    public POITYPE type;
}
