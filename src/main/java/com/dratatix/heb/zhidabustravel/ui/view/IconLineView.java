/*
 * FrameLayout wrapper around layout_icon_line that holds one leftLine view; bind clears that
 * view's background and returns the same instance so calls can be chained.
 */
package com.dratatix.heb.zhidabustravel.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dratatix.heb.zhidabustravel.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.layout_icon_line)
public class IconLineView extends FrameLayout {

    @ViewById
    View leftLine;

    public IconLineView(Context context) {
        super(context);
    }

    public IconLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Passing 0 to setBackgroundResource removes any background from leftLine. The field is only
     * filled after the layout is inflated and looked up, so this must not run before then.
     */
    public IconLineView bind() {
        leftLine.setBackgroundResource(0);
        return this;
    }
}
