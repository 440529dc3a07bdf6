/*
 * Keeps one direction of a line as plain mutable fields with a getter and setter each, so the line
 * screen can change them after a reply is read. JsonRouteDetailData extends it with the stations
 * and the track.
 */
package com.dratatix.heb.zhidabustravel.model.json;

/**
 * The scalar fields of one direction of a line, as the line screen keeps them.
 */
public class RouteDetailData {
    /**
     * Primitive fields default to 0 and string fields to null until the reply or a setter fills
     * them.
     */
    private int id;
    private String name;
    /**
     * An int here, while the BD detail reply sends its direction as a string, so the two need
     * converting before they are compared.
     */
    private int direction;
    private String startStationName;
    private String endStationName;
    private String startTime;
    private String endTime;
    /**
     * A double, while the stations' disNext in the subclass is an int of meters.
     */
    private double distance;
    private int previousBus;
    /**
     * Station id and number are kept apart; the subclass's stations carry a number (no) but no id.
     */
    private int nearestStationId;
    private int nearestStationNo;
    private String nearestStationName;
    /**
     * Kept as a string, not a boolean, so whatever value the reply sends passes through unchanged.
     */
    private String loopLine;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public String getStartStationName() {
        return startStationName;
    }

    public void setStartStationName(String startStationName) {
        this.startStationName = startStationName;
    }

    public String getEndStationName() {
        return endStationName;
    }

    public void setEndStationName(String endStationName) {
        this.endStationName = endStationName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getPreviousBus() {
        return previousBus;
    }

    public void setPreviousBus(int previousBus) {
        this.previousBus = previousBus;
    }

    public int getNearestStationId() {
        return nearestStationId;
    }

    public void setNearestStationId(int nearestStationId) {
        this.nearestStationId = nearestStationId;
    }

    public int getNearestStationNo() {
        return nearestStationNo;
    }

    public void setNearestStationNo(int nearestStationNo) {
        this.nearestStationNo = nearestStationNo;
    }

    public String getNearestStationName() {
        return nearestStationName;
    }

    public void setNearestStationName(String nearestStationName) {
        this.nearestStationName = nearestStationName;
    }

    public String getLoopLine() {
        return loopLine;
    }

    public void setLoopLine(String loopLine) {
        this.loopLine = loopLine;
    }
}
