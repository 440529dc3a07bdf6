package com.dratatix.heb.zhidabustravel.model.json;

/**
 * A Baidu line name; result "1" when the server knows the line.
 */
public class JsonBDRouteListData {
    public String bdName;
    public String result;
}
