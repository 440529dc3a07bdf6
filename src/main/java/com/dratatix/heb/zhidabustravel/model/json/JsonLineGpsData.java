package com.dratatix.heb.zhidabustravel.model.json;

/**
 * One track point of a line in one direction.
 */
public class JsonLineGpsData {
    public int seq;
    public double latitude;
    public double longitude;
    public int lineDir;
}
