package com.dratatix.heb.zhidabustravel.model.json;

/**
 * The envelope of every server reply: the result code and the server's message.
 */
public class JsonBaseModel {
    public String result;
    public String rcontent;
}
