/*
 * Shows a station marker whose single index text either displays the station's number or, for the
 * start station, takes a location icon as its background.
 */
package com.dratatix.heb.zhidabustravel.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.layout_map_station)
public class MapStationView extends FrameLayout {
    @ViewById
    TextView index;

    public MapStationView(Context context) {
        super(context);
    }

    public MapStationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapStationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Looks the child up again instead of relying on the injected field, and does nothing if the
     * layout lacks it; when isStart is true, indexNum is ignored. Returns the view itself so the
     * call can be chained after build.
     */
    public MapStationView bind(int indexNum, boolean isStart) {
        index = (TextView) findViewById(R.id.index);
        if (isStart) {
            if (index != null) {
                index.setBackgroundResource(R.mipmap.ico_line_loation);
            }
        } else {
            if (index != null) {
                index.setText(String.valueOf(indexNum));
            }
        }

        return this;
    }
}
