// Stand-in for the Baidu map SDK's overlay options.
package com.baidu.mapapi.map;

/** What an overlay is made from: BaiduMap.addOverlay turns it into the overlay. */
public abstract class OverlayOptions {

    abstract Overlay create();
}
