/*
 * A mutable pair of strings, the Baidu line name and its end station, each settable and read back
 * unchanged; both stay null until set.
 */
package com.dratatix.heb.zhidabustravel.model.json;

/**
 * A Baidu line offered for the real-time lookup.
 */
public class JsonBDRouteShowData {
    private String bdName;
    private String bdEndStation;

    public String getBdName() {
        return bdName;
    }

    public void setBdName(String bdName) {
        this.bdName = bdName;
    }

    public String getBdEndStation() {
        return bdEndStation;
    }

    public void setBdEndStation(String bdEndStation) {
        this.bdEndStation = bdEndStation;
    }
}
