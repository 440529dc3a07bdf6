/*
 * Walks the ws array of one speech recognition result and concatenates one chosen word per entry.
 */
package com.dratatix.heb.zhidabustravel.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 讯飞语音听写结果解析
 */
public class JsonParser {

    /**
     * 把 ws 数组中每个词的第一个候选（cw[0].w）依次连起来；结果无法解析时返回已得到的部分
     */
    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                ret.append(items.getJSONObject(0).getString("w"));
            }
        } catch (Exception e) {
            // For example, if the third entry has an empty cw array, the first two words are
            // returned; text that is not JSON gives an empty string.
            e.printStackTrace();
        }
        return ret.toString();
    }
}
