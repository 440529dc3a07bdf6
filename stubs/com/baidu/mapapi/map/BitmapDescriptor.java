// Stand-in for the Baidu map SDK's marker image.
package com.baidu.mapapi.map;

import android.view.View;

/** Keeps where the image comes from: a drawable resource or a view. */
public final class BitmapDescriptor {

    final int resourceId;
    final View view;

    BitmapDescriptor(int resourceId, View view) {
        this.resourceId = resourceId;
        this.view = view;
    }
}
