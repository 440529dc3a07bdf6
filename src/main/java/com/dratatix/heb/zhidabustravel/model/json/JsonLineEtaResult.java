package com.dratatix.heb.zhidabustravel.model.json;

import java.util.List;

/**
 * The reply to getLineEta: one entry per stretch between two stations.
 */
public class JsonLineEtaResult extends JsonBaseModel {

    public ResponseBody responseBody;

    public static class ResponseBody {
        public Data data;
    }

    public static class Data {
        public List<JsonLineEtaData> data;
    }
}
