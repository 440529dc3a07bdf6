package com.dratatix.heb.zhidabustravel.model.json;

import java.util.List;

/**
 * The reply to the station lookup by form POST: one entry per station and line, as in the
 * nearby reply.
 */
public class JsonStationResult extends JsonBaseModel {

    public ResponseBody responseBody;

    public static class ResponseBody {
        public List<JsonStationData> stationList;
    }
}
