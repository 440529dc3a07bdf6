package com.dratatix.heb.zhidabustravel.model.json;

/**
 * The reply to getCheckVersion: resultCode "1" with versionData when a newer version exists,
 * "0" with resultMsg otherwise.
 */
public class JsonCheckVersionResult extends JsonBaseModel {

    public ResponseBody responseBody;

    public static class ResponseBody {
        public Result result;
    }

    public static class Result {
        public String resultCode;
        public String resultMsg;
        public JsonCheckVersionData versionData;
    }
}
