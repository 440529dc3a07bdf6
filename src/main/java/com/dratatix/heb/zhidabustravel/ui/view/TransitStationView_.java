/*
 * Subclass of TransitStationView that supplies the prefs instance, inflates layout_transit_station
 * into itself, and binds the views and click handlers. Every constructor creates prefs and
 * registers the view on its own notifier. onFinishInflate inflates once and fires that notifier,
 * which runs onViewChanged. Views returned by the static build methods are already inflated, so
 * bind can be called on them right away.
 */
package com.dratatix.heb.zhidabustravel.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.util.Prefs_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TransitStationView_ extends TransitStationView
        implements HasViews, OnViewChangedListener {

    /**
     * Makes inflation and view lookup happen once, even if both build and the framework call
     * onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TransitStationView_(Context context) {
        super(context);
        init_();
    }

    public TransitStationView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TransitStationView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static TransitStationView build(Context context) {
        TransitStationView_ instance = new TransitStationView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_transit_station, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // prefs is created in the constructor, before inflation, so it is ready when bind, setData
        // or setStations run.
        prefs = new Prefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static TransitStationView build(Context context, AttributeSet attrs) {
        TransitStationView_ instance = new TransitStationView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TransitStationView build(Context context, AttributeSet attrs, int defStyle) {
        TransitStationView_ instance = new TransitStationView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is filled from the inflated layout; any id missing from the layout leaves its
        // field null.
        startStation = (TextView) hasViews.internalFindViewById(R.id.startStation);
        endStation = (TextView) hasViews.internalFindViewById(R.id.endStation);
        stationNum = (TextView) hasViews.internalFindViewById(R.id.stationNum);
        line = (TextView) hasViews.internalFindViewById(R.id.line);
        busLine = (TextView) hasViews.internalFindViewById(R.id.busLine);
        stationsLayout = (LinearLayout) hasViews.internalFindViewById(R.id.stationsLayout);
        // Clicks on stationNum and busLine are routed to the parent's stationNum() and busLine()
        // methods; the null checks skip the wiring when the layout lacks the view.
        View view_stationNum = hasViews.internalFindViewById(R.id.stationNum);
        if (view_stationNum != null) {
            view_stationNum.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    stationNum();
                }
            });
        }
        View view_busLine = hasViews.internalFindViewById(R.id.busLine);
        if (view_busLine != null) {
            view_busLine.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    busLine();
                }
            });
        }
    }
}
