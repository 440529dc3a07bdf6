package com.dratatix.heb.zhidabustravel.model.json;

import java.io.Serializable;
import java.util.List;

/**
 * A station and the lines through it; each line's distance is the asker's distance to the
 * station in meters. Passed on in intents.
 */
public class AroundStationData implements Serializable {
    private String name;
    private double lat;
    private double lon;
    private List<BusListBean> busList;

    public String getName() {
        return name;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public List<BusListBean> getBusList() {
        return busList;
    }

    public static class BusListBean implements Serializable {
        private int id;
        private String name;
        private double distance;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public double getDistance() {
            return distance;
        }
    }
}
