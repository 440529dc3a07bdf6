// Stand-in for the Baidu search SDK's vehicle of a transit step.
package com.baidu.mapapi.search.core;

public class VehicleInfo {

    private final String uid;
    private final String title;
    private final int passStationNum;
    private final int zonePrice;

    public VehicleInfo(String uid, String title, int passStationNum, int zonePrice) {
        this.uid = uid;
        this.title = title;
        this.passStationNum = passStationNum;
        this.zonePrice = zonePrice;
    }

    /** The uid of the line in the direction ridden, as BusLineSearch takes it. */
    public String getUid() {
        return uid;
    }

    public String getTitle() {
        return title;
    }

    /** Stops ridden: the exit's index on the line less the entrance's. */
    public int getPassStationNum() {
        return passStationNum;
    }

    /** Fare in yuan. */
    public int getZonePrice() {
        return zonePrice;
    }
}
