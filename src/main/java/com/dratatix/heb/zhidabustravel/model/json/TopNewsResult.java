package com.dratatix.heb.zhidabustravel.model.json;

/**
 * The reply to the top-news request: result and rcontent only.
 */
public class TopNewsResult extends JsonBaseModel {
}
