// Stand-in for the Baidu search SDK's reverse geocode result.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

    String address;
    LatLng location;

    /** The city and address of the place nearest the point, e.g. "大连市中山区长江路259号". */
    public String getAddress() {
        return address;
    }

    /** The point asked about. */
    public LatLng getLocation() {
        return location;
    }
}
