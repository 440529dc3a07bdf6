package com.dratatix.heb.zhidabustravel.model.json;

/**
 * The reply to getRouteDetail: data0 up, data1 down; the wake-up distances are in meters, 0 for
 * the screen's own.
 */
public class JsonRouteDetailResult extends JsonBaseModel {

    public ResponseBody responseBody;

    public static class ResponseBody {
        public Data data;
    }

    public static class Data {
        public JsonRouteDetailData data0;
        public JsonRouteDetailData data1;
        public int downDisBeforeWakeup;
        public int upDisBeforeWakeup;
    }
}
