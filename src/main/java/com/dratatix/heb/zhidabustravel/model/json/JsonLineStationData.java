package com.dratatix.heb.zhidabustravel.model.json;

/**
 * One station of a line in one direction; meter is its distance from the first station.
 */
public class JsonLineStationData {
    public int seq;
    public String name;
    public double latitude;
    public double longitude;
    public int meter;
    public int lineDir;
}
