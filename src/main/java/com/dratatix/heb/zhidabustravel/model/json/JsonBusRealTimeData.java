package com.dratatix.heb.zhidabustravel.model.json;

/**
 * One bus: the number of the station it last passed, the meters it has gone past it (0 while
 * standing there), and the meters and seconds left to the asked station.
 */
public class JsonBusRealTimeData {
    private String busName;
    private int stationNo;
    private int distance;
    private double lat;
    private double lon;
    //拥挤程度 "1" 空 "2" 适中 "3" 拥挤
    private String congestion;
    private String arrivalDistance;
    private String arrivalTime;

    public String getBusName() {
        return busName;
    }

    public int getStationNo() {
        return stationNo;
    }

    public int getDistance() {
        return distance;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getCongestion() {
        return congestion;
    }

    public String getArrivalDistance() {
        return arrivalDistance;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }
}
