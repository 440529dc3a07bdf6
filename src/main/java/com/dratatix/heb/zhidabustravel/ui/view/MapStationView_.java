/*
 * Subclass of MapStationView that inflates layout_map_station into itself and then fills the index
 * field from the inflated views. Each constructor registers the instance as a listener on its own
 * notifier. onFinishInflate inflates once and fires that notifier, which calls onViewChanged. The
 * static build methods construct the view and call onFinishInflate directly, so a view created
 * from Java is populated before it is returned.
 */
package com.dratatix.heb.zhidabustravel.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MapStationView_ extends MapStationView
        implements HasViews, OnViewChangedListener {

    /**
     * Makes onFinishInflate inflate only once, whether build calls it or the framework calls it
     * again after XML inflation.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MapStationView_(Context context) {
        super(context);
        init_();
    }

    public MapStationView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public MapStationView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static MapStationView build(Context context) {
        MapStationView_ instance = new MapStationView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_map_station, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Swaps in this instance's notifier so the registration lands on onViewChangedNotifier_. It
     * then restores the previous one so other views under construction keep their own.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static MapStationView build(Context context, AttributeSet attrs) {
        MapStationView_ instance = new MapStationView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static MapStationView build(Context context, AttributeSet attrs, int defStyle) {
        MapStationView_ instance = new MapStationView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        index = (TextView) hasViews.internalFindViewById(R.id.index);
    }
}
