package com.dratatix.heb.zhidabustravel.model.json;

import java.util.List;

/**
 * The reply to getTourLineDetail: the tour's stops in order.
 */
public class JsonTourLineDetailResult extends JsonBaseModel {

    public ResponseBody responseBody;

    public static class ResponseBody {
        public Data data;
    }

    public static class Data {
        public List<JsonTourLineDetailData> news;
    }
}
