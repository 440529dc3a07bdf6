package com.dratatix.heb.zhidabustravel.model.json;

/**
 * A station and one line through it.
 */
public class JsonNearbyData {
    public String name;
    public Double latitude;
    public Double longitude;
    public String lineUuid;
}
