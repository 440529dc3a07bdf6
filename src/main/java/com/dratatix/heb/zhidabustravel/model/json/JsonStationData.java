/*
 * Pairs a station's name and boxed coordinates, null when absent, with one line; only the nested
 * line is Serializable.
 */
package com.dratatix.heb.zhidabustravel.model.json;

import java.io.Serializable;

/**
 * A station and one line through it.
 */
public class JsonStationData {
    public String name;
    public Double latitude;
    public Double longitude;
    public JsonLineData line;

    public static class JsonLineData implements Serializable {
        public String lineUuid;
        public String name;
    }
}
