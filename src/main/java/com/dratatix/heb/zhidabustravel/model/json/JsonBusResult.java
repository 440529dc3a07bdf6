package com.dratatix.heb.zhidabustravel.model.json;

/**
 * A reply read for its result and rcontent only; also the failure model of most requests.
 */
public class JsonBusResult extends JsonBaseModel {
}
