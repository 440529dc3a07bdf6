package com.dratatix.heb.zhidabustravel.model.json;

import java.util.List;

/**
 * One direction of a line with its stations (numbered from 1, disNext the meters to the next)
 * and its track, and the station nearest the asker.
 */
public class JsonRouteDetailData {
    private int id;
    private String name;
    private int direction;
    private String startStationName;
    private String endStationName;
    private String startTime;
    private String endTime;
    private double distance;
    private int previousBus;
    private int nearestStationId;
    private int nearestStationNo;
    private String nearestStationName;
    private String loopLine;
    private List<StationsBean> stations;
    private List<TracksBean> tracks;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getDirection() {
        return direction;
    }

    public String getStartStationName() {
        return startStationName;
    }

    public String getEndStationName() {
        return endStationName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public double getDistance() {
        return distance;
    }

    public int getPreviousBus() {
        return previousBus;
    }

    public int getNearestStationId() {
        return nearestStationId;
    }

    public int getNearestStationNo() {
        return nearestStationNo;
    }

    public String getNearestStationName() {
        return nearestStationName;
    }

    public String getLoopLine() {
        return loopLine;
    }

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
