/*
 * Completes LineStationItemView. Construction registers the instance for view-change events,
 * creates the preference helper and resolves the two colour fields. The first onFinishInflate
 * inflates item_line_station into the row and fires the notifier, so onViewChanged assigns every
 * child view field and builds textViews16. build creates a row in code and runs that step at once,
 * so the fields are ready when it returns.
 */
package com.dratatix.heb.zhidabustravel.ui.itemview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.util.Prefs_;

import java.util.ArrayList;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LineStationItemView_ extends LineStationItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set before inflating, so a second onFinishInflate, including the framework's own call after
     * build has already run one, cannot inflate the layout again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LineStationItemView_(Context context) {
        super(context);
        init_();
    }

    public LineStationItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public LineStationItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static LineStationItemView build(Context context) {
        LineStationItemView_ instance = new LineStationItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_line_station, this);
            // Runs after inflation so that onViewChanged finds the children; the super call then
            // follows in every case.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this row's notifier so the registration targets it. The previous notifier is
        // restored at the end so later views do not register on this row's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefs = new Prefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Resolved at construction, so both colour fields hold values even before the layout is
        // inflated.
        green = ContextCompat.getColor(getContext(), R.color.line_green);
        blue = ContextCompat.getColor(getContext(), R.color.bus_line);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static LineStationItemView build(Context context, AttributeSet attrs) {
        LineStationItemView_ instance = new LineStationItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static LineStationItemView build(Context context, AttributeSet attrs, int defStyle) {
        LineStationItemView_ instance = new LineStationItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        index = ((TextView) hasViews.internalFindViewById(R.id.index));
        txt_on_station_num = ((TextView) hasViews.internalFindViewById(R.id.txt_on_station_num));
        txt_off_station_num = ((TextView) hasViews.internalFindViewById(R.id.txt_off_station_num));
        name = ((TextView) hasViews.internalFindViewById(R.id.name));
        txt_nearest = ((TextView) hasViews.internalFindViewById(R.id.txt_nearest));
        tv_busName = ((TextView) hasViews.internalFindViewById(R.id.tv_busName));
        tvStationBusName = ((TextView) hasViews.internalFindViewById(R.id.tvStationBusName));
        alarm = ((ImageView) hasViews.internalFindViewById(R.id.alarm));
        lines = ((ImageView) hasViews.internalFindViewById(R.id.lines));
        // No cast is needed because these fields are plain Views and the generic return type
        // adapts to them.
        topLine = hasViews.internalFindViewById(R.id.topLine);
        bottomLine = hasViews.internalFindViewById(R.id.bottomLine);
        topBus = ((ImageView) hasViews.internalFindViewById(R.id.topBus));
        bottomBus = ((ImageView) hasViews.internalFindViewById(R.id.bottomBus));
        stationLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.stationLayout));
        iconLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.iconLayout));
        rlBusLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlBusLayout));
        rlStationLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlStationLayout));
        // Builds the list in the order index, txt_nearest, name and skips any id missing from the
        // layout, so bind's scaling never gets a null entry. A layout lacking all three ids gives
        // an empty list.
        ArrayList<TextView> list_textViews16 = new ArrayList<TextView>();
        if (index!= null) {
            list_textViews16.add(index);
        }
        if (txt_nearest!= null) {
            list_textViews16.add(txt_nearest);
        }
        if (name!= null) {
            list_textViews16.add(name);
        }
        textViews16 = list_textViews16;
    }
}
