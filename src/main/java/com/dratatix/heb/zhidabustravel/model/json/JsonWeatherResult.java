package com.dratatix.heb.zhidabustravel.model.json;

/**
 * The reply to getWeather: the weather as one line of text.
 */
public class JsonWeatherResult extends JsonBaseModel {

    public ResponseBody responseBody;

    public static class ResponseBody {
        public Data data;
    }

    public static class Data {
        public String data;
    }
}
