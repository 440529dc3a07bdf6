/*
 * FrameLayout over layout_map_car that holds one ImageView; bind sets that image's background from
 * a drawable resource id and returns this.
 */
package com.dratatix.heb.zhidabustravel.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dratatix.heb.zhidabustravel.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.layout_map_car)
public class MapCarView extends FrameLayout {

    @ViewById
    ImageView icon;

    public MapCarView(Context context) {
        super(context);
    }

    public MapCarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapCarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Looks icon up again with findViewById rather than relying on the injected field. If no icon
     * exists yet, for example before inflation, nothing is set. The index argument is used as the
     * background resource id.
     */
    public MapCarView bind(int index) {
        icon = (ImageView) findViewById(R.id.icon);
        if (null != icon) {
            icon.setBackgroundResource(index);
        }
        return this;
    }
}
