package com.dratatix.heb.zhidabustravel.model.json;

import java.util.List;

/**
 * The reply to getBdRouteList: for each Baidu line name, whether real-time data exists.
 */
public class JsonBDRouteListResult extends JsonBaseModel {

    public ResponseBody responseBody;

    public static class ResponseBody {
        public Data data;
    }

    public static class Data {
        public List<JsonBDRouteListData> list;
    }
}
