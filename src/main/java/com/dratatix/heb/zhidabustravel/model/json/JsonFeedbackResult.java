package com.dratatix.heb.zhidabustravel.model.json;

/**
 * The reply to a feedback or an upload: result "200" means accepted.
 */
public class JsonFeedbackResult extends JsonBaseModel {
}
