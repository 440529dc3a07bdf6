/*
 * Wraps each tour stop's scenic spot in one more object, so a stop's details are reached through
 * getScenicSpot(), which is null when the reply omits the spot. The spot's fields match
 * JsonTourBusData except that there is no title image and the distance is an int, not a double.
 */
package com.dratatix.heb.zhidabustravel.model.json;

/**
 * One stop of a tour; the spot's distance is in whole meters.
 */
public class JsonTourLineDetailData {
    private ScenicSpotBean scenicSpot;

    public ScenicSpotBean getScenicSpot() {
        return scenicSpot;
    }

    public static class ScenicSpotBean {
        private String name;
        private int score;
        private int distance;
        private String traffic;
        private String ticket;
        private String address;
        private String summary;
        private String open;
        private String contentImgUrl;
        /**
         * Latitude and longitude; 0.0 when absent, as for any primitive field the reply leaves
         * unset.
         */
        private double lat;
        private double lon;

        public String getName() {
            return name;
        }

        public int getScore() {
            return score;
        }

        public int getDistance() {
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
}
