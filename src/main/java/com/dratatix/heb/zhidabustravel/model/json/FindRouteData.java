package com.dratatix.heb.zhidabustravel.model.json;

/**
 * One line in one direction seen from a station: the station nearest the asker (distance in
 * meters), the station number of the nearest bus before it (previousBus, -1 for none) and how far
 * that bus has gone past it.
 */
public class FindRouteData {
    private int id;
    private int direction;
    private String loopLine;
    private String name;
    private String startStationName;
    private String endStationName;
    private String nearestStationName;
    private int nearestStationNo;
    private double distance;
    private int previousBus;
    private int previousBusDistance;
    //"1" 开通实时公交
    private String open;
    //末班车已过
    private boolean afterLast;

    public int getId() {
        return id;
    }

    public int getDirection() {
        return direction;
    }

    public String getLoopLine() {
        return loopLine;
    }

    public String getName() {
        return name;
    }

    public String getStartStationName() {
        return startStationName;
    }

    public String getEndStationName() {
        return endStationName;
    }

    public String getNearestStationName() {
        return nearestStationName;
    }

    public int getNearestStationNo() {
        return nearestStationNo;
    }

    public double getDistance() {
        return distance;
    }

    public int getPreviousBus() {
        return previousBus;
    }

    public int getPreviousBusDistance() {
        return previousBusDistance;
    }

    public String getOpen() {
        return open;
    }

    public boolean getAfterLast() {
        return afterLast;
    }
}
