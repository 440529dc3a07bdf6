/*
 * Carries the news items as a flat list directly under responseBody, with no data level between.
 */
package com.dratatix.heb.zhidabustravel.model.json;

import java.util.List;

/**
 * The reply to newsBroadcast.
 */
public class JsonNewsResult extends JsonBaseModel {

    public ResponseBody responseBody;

    public static class ResponseBody {
        public List<JsonNewsData> newsList;
    }
}
