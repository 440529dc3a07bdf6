/*
 * Holds the recommended tours under responseBody.data.news, a list of JsonTourLineData; any level
 * is null when omitted.
 */
package com.dratatix.heb.zhidabustravel.model.json;

import java.util.List;

/**
 * The reply to getTourLine.
 */
public class JsonTourLineResult extends JsonBaseModel {

    public ResponseBody responseBody;

    public static class ResponseBody {
        public Data data;
    }

    public static class Data {
        public List<JsonTourLineData> news;
    }
}
