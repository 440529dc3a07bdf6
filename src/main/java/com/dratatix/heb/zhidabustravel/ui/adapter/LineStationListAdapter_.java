/*
 * Subclass built through getInstance_ that gives the adapter a Prefs_ for its context after the
 * parent constructor runs. rebind swaps in a new context and rebuilds prefs from it.
 */
package com.dratatix.heb.zhidabustravel.ui.adapter;

import android.content.Context;

import com.dratatix.heb.zhidabustravel.util.Prefs_;

public final class LineStationListAdapter_
        extends LineStationListAdapter
{

    private Context context_;

    private LineStationListAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static LineStationListAdapter_ getInstance_(Context context) {
        return new LineStationListAdapter_(context);
    }

    private void init_() {
        prefs = new Prefs_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
