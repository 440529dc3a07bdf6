package com.dratatix.heb.zhidabustravel.model.json;

import java.util.List;

/**
 * The reply to findRoute, findStationRoute, findStationRouteByName and scanZpbh; routeExist is "1"
 * when some line matched.
 */
public class FindRouteResult extends JsonBaseModel {

    public ResponseBody responseBody;

    public static class ResponseBody {
        public Data data;
    }

    public static class Data {
        public List<FindRouteData> data;
        public String routeExist;
        public String stationName;
    }
}
