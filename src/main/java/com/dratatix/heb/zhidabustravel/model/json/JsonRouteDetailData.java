package com.dratatix.heb.zhidabustravel.model.json;

import java.util.List;

/**
 * One direction of a line with its stations (numbered from 1, disNext the meters to the next)
 * and its track, and the station nearest the asker.
 */
public class JsonRouteDetailData extends RouteDetailData {
    private List<StationsBean> stations;
    private List<TracksBean> tracks;

    public List<StationsBean> getStations() {
        return stations;
    }

    public List<TracksBean> getTracks() {
        return tracks;
    }

    public static class StationsBean {
        private String name;
        private int no;
        private int direction;
        private double lat;
        private double lon;
        //提醒：0 无，1 上车，2 下车
        private int alarm;
        private int disNext;

        public String getName() {
            return name;
        }

        public int getNo() {
            return no;
        }

        public int getDirection() {
            return direction;
        }

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }

        public int getAlarm() {
            return alarm;
        }

        public void setAlarm(int alarm) {
            this.alarm = alarm;
        }

        public int getDisNext() {
            return disNext;
        }
    }

    public static class TracksBean {
        private double lat;
        private double lon;

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }
    }
}
