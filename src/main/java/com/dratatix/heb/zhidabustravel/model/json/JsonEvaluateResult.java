package com.dratatix.heb.zhidabustravel.model.json;

/**
 * The reply to appEvaluate: result "200" and the id the uploads are filed under.
 */
public class JsonEvaluateResult extends JsonBaseModel {

    public ResponseBody responseBody;

    public static class ResponseBody {
        public String evaluateId;
    }
}
