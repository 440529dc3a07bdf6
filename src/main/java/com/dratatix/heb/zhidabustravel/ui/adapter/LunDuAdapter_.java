/*
 * Subclass of LunDuAdapter created only through getInstance_. It stores the context for rebind,
 * and since init_ does nothing, rebinding only replaces that stored context.
 */
package com.dratatix.heb.zhidabustravel.ui.adapter;

import android.content.Context;

public final class LunDuAdapter_ extends LunDuAdapter {
    private Context context_;

    private LunDuAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static LunDuAdapter_ getInstance_(Context context) {
        return new LunDuAdapter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
