/*
 * Holds one scenic spot's details as read-only fields, filled from the reply with no setters and
 * read back unchanged. Being Serializable, it travels whole between screens.
 */
package com.dratatix.heb.zhidabustravel.model.json;

import java.io.Serializable;

/**
 * A scenic spot; distance is the asker's, in meters. Passed on in intents.
 */
public class JsonTourBusData implements Serializable {
    private String name;
    /**
     * The score as a whole number; 0 when the reply omits it.
     */
    private int score;
    /**
     * A double here, unlike the whole meters of a tour stop's spot distance in
     * JsonTourLineDetailData.
     */
    private double distance;
    private String traffic;
    private String ticket;
    private String address;
    private String summary;
    private String open;
    private String titleImgUrl;
    private String contentImgUrl;
    /**
     * Latitude and longitude as plain doubles; 0.0 when the reply omits them.
     */
    private double lat;
    private double lon;

    public String getName() {
        return name;
    }

    public int getScore() {
        return score;
    }

    public double getDistance() {
        return distance;
    }

    public String getTraffic() {
        return traffic;
    }

    public String getTicket() {
        return ticket;
    }

    public String getAddress() {
        return address;
    }

    public String getSummary() {
        return summary;
    }

    public String getOpen() {
        return open;
    }

    public String getTitleImgUrl() {
        return titleImgUrl;
    }

    public String getContentImgUrl() {
        return contentImgUrl;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
