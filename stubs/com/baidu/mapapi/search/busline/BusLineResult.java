// Stand-in for the Baidu search SDK's bus line: one direction of a line, its stations in order.
package com.baidu.mapapi.search.busline;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Date;
import java.util.List;

public class BusLineResult extends SearchResult {

    String uid;
    String busLineName;
    String busCompany;
    Date startTime;
    Date endTime;
    List<BusStation> stations;
    List<BusStep> steps;

    /** A station by its plain name, e.g. "青泥洼桥". */
    public static class BusStation extends RouteNode {

        BusStation(String title, LatLng location, String uid) {
            super(title, location, uid);
        }
    }

    /** The whole run from the first station to the last. */
    public static class BusStep extends RouteStep {
    }

    public String getUid() {
        return uid;
    }

    /** "2路(大连北站-港湾广场)". */
    public String getBusLineName() {
        return busLineName;
    }

    public String getBusCompany() {
        return busCompany;
    }

    /** The first bus, as a time of day. */
    public Date getStartTime() {
        return startTime;
    }

    /** The last bus, as a time of day. */
    public Date getEndTime() {
        return endTime;
    }

    public List<BusStation> getStations() {
        return stations;
    }

    public List<BusStep> getSteps() {
        return steps;
    }
}
