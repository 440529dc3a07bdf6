/*
 * Holds a parsed route-search reply: responseBody.data.data carries the route combinations and
 * responseBody.data.result carries the call's result flag.
 */
package com.dratatix.heb.zhidabustravel.model.json;

public class TurnRouteResult extends JsonBaseModel{

    public ResponseBody responseBody;


    public class ResponseBody{

        public Data data;

    }


    public class Data{

        //路线组合
        public FindRouteData data;
        //接口结果标识
        public String result;

    }



}
