package com.dratatix.heb.zhidabustravel.ui.adapter;

import android.content.Context;

/**
 * The tour bus lines on ScenicActivity's third tab, in the rows LineListAdapter shows lines in.
 */
public class TourLineListAdapter extends LineListAdapter {

    public TourLineListAdapter(Context context, int styleId) {
        super(context, styleId);
    }
}
