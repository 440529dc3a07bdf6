package com.dratatix.heb.zhidabustravel.model.json;

/**
 * The reply to the station lookup by form POST: result and rcontent only.
 */
public class JsonStationResult extends JsonBaseModel {
}
