package com.dratatix.heb.zhidabustravel.model.json;

/**
 * The reply to sms: the code sent and its result ("1" sent, "0" failed, "66" not needed).
 */
public class JsonSmsCodeResult extends JsonBaseModel {

    public ResponseBody responseBody;

    public static class ResponseBody {
        public Data data;
    }

    public static class Data {
        public String code;
        public String result;
    }
}
