// Stand-in for the Baidu map SDK's overlay: something added to the map.
package com.baidu.mapapi.map;

import android.os.Bundle;

/**
 * Keeps its z-index and extra info for the app to read back. remove() takes it off its map.
 */
public class Overlay {

    BaiduMap map;
    private int zIndex;
    private Bundle extraInfo;

    Overlay(int zIndex, Bundle extraInfo) {
        this.zIndex = zIndex;
        this.extraInfo = extraInfo;
    }

    public void remove() {
        if (map != null) {
            map.overlays.remove(this);
            map = null;
        }
    }

    public int getZIndex() {
        return zIndex;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }
}
