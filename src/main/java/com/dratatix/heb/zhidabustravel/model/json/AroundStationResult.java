package com.dratatix.heb.zhidabustravel.model.json;

import java.util.List;

/**
 * The reply to findStation: stations ordered by distance.
 */
public class AroundStationResult extends JsonBaseModel {

    public ResponseBody responseBody;

    public static class ResponseBody {
        public Data data;
    }

    public static class Data {
        public List<AroundStationData> data;
    }
}
