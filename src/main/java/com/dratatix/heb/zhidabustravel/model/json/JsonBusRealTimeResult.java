package com.dratatix.heb.zhidabustravel.model.json;

import java.util.List;

/**
 * The reply to getBusRealTime: the buses on the way to the asked station, and planned departures.
 */
public class JsonBusRealTimeResult extends JsonBaseModel {

    public ResponseBody responseBody;

    public static class ResponseBody {
        public Data data;
    }

    public static class Data {
        public List<JsonBusRealTimeData> data;
        public List<JsonBusPlanTimeData> plan;
    }
}
