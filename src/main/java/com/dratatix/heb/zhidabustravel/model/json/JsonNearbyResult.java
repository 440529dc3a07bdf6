package com.dratatix.heb.zhidabustravel.model.json;

import java.util.List;

/**
 * Nearby stations, one entry per station and line.
 */
public class JsonNearbyResult extends JsonBaseModel {

    public ResponseBody responseBody;

    public static class ResponseBody {
        public List<JsonNearbyData> stationList;
    }
}
