package com.dratatix.heb.zhidabustravel.model.json;

import java.util.List;

/**
 * The reply to getScenicSpot: the scenic spots, nearest first.
 */
public class JsonTourBusResult extends JsonBaseModel {

    public ResponseBody responseBody;

    public static class ResponseBody {
        public Data data;
    }

    public static class Data {
        public List<JsonTourBusData> news;
    }
}
