package com.dratatix.heb.zhidabustravel.model.json;

/**
 * The reply to getBdRouteDetail: result "1" with the server's route id and direction.
 */
public class JsonBDRouteDetailResult extends JsonBaseModel {

    public ResponseBody responseBody;

    public static class ResponseBody {
        public Data data;
    }

    public static class Data {
        public String result;
        public int routeId;
        public String direction;
    }
}
