/*
 * Subclass of ModelUtil holding an Android Context; getInstance_ builds a new object on each call,
 * and rebind replaces the stored context and runs init_, which is empty.
 */
package com.dratatix.heb.zhidabustravel.model;

import android.content.Context;

public final class ModelUtil_
    extends ModelUtil
{

    private Context context_;

    private ModelUtil_(Context context) {
        context_ = context;
        init_();
    }

    public static ModelUtil_ getInstance_(Context context) {
        return new ModelUtil_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
