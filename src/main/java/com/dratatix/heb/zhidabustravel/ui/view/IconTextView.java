package com.dratatix.heb.zhidabustravel.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dratatix.heb.zhidabustravel.R;

import org.androidannotations.annotations.EViewGroup;

/**
 * A step of a route: an icon and its text, as IconTextLineView, in layout_icon_text.
 */
@EViewGroup(R.layout.layout_icon_text)
public class IconTextView extends IconTextLineView {

    public IconTextView(Context context) {
        super(context);
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
