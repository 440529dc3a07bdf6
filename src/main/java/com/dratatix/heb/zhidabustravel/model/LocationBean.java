/*
 * A plain bean for one saved location: an integer id, a name, an address and a pair of
 * coordinates, with a getter and a setter for every field.
 */
package com.dratatix.heb.zhidabustravel.model;

/**
 * 常用位置，由 fastjson 从 getLocation 的 locations 数组解析。经纬度为文本
 */
public class LocationBean {

    /**
     * The underscored name is kept as it stands, so parsers that bind by field or property name
     * match it exactly as written.
     */
    private int location_id;
    private String locationName;
    private String locationAddress;
    /**
     * Latitude and longitude are Strings, so convert them, for example with Double.parseDouble,
     * before using them as numbers; an empty or malformed value throws at that point.
     */
    private String latitude;
    private String longitude;

    public int getLocation_id() {
        return location_id;
    }

    public void setLocation_id(int location_id) {
        this.location_id = location_id;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
