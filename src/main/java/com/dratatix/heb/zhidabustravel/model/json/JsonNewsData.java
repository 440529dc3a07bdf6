package com.dratatix.heb.zhidabustravel.model.json;

/**
 * One news item; timeadded is "yyyy-MM-dd HH:mm:ss".
 */
public class JsonNewsData {
    public String id;
    public String title;
    public String content;
    public String timeadded;
}
