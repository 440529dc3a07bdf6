/*
 * Ties AroundStationItemView to its item_station layout, its preferences and a UuidDao. Each
 * constructor runs init_, which creates the Prefs_, registers this view on its own notifier and
 * obtains uuidDao from UuidDaoImpl_.getInstance_. onFinishInflate inflates the layout once and
 * fires that notifier; its callback, onViewChanged, fills every view field and rebuilds
 * textViews16 and views. The build methods construct and inflate in one call for views made from
 * code.
 */
package com.dratatix.heb.zhidabustravel.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.db.dao.impl.UuidDaoImpl_;
import com.dratatix.heb.zhidabustravel.util.Prefs_;

import java.util.ArrayList;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AroundStationItemView_ extends AroundStationItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops a second inflation when onFinishInflate runs both from build and from the framework.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Per-instance notifier that init_ registers this view on, so notifyViewChanged reaches this
     * view's onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AroundStationItemView_(Context context) {
        super(context);
        init_();
    }

    public AroundStationItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public AroundStationItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static AroundStationItemView build(Context context) {
        AroundStationItemView_ instance = new AroundStationItemView_(context);
        // Views made in code never get onFinishInflate from the framework, so build calls it to
        // inflate and bind the fields.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates into this FrameLayout first, so the lookups triggered by the notify call
            // find the child views.
            inflate(getContext(), R.layout.item_station, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Making this instance's notifier current routes the register call below to it. The
        // previous notifier is restored at the end so other views being built are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefs = new Prefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // uuidDao is fetched while this view's notifier is still current, before the previous one
        // is restored.
        uuidDao = UuidDaoImpl_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast whose type comes from the assignment target; a wrong type fails there
        // with ClassCastException.
        return ((T) findViewById(id));
    }

    public static AroundStationItemView build(Context context, AttributeSet attrs) {
        AroundStationItemView_ instance = new AroundStationItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static AroundStationItemView build(Context context, AttributeSet attrs, int defStyle) {
        AroundStationItemView_ instance = new AroundStationItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Reassigns every single-view field from the inflated hierarchy; an id missing from the layout
     * leaves that field null.
     */
    public void onViewChanged(HasViews hasViews) {
        stationName = ((TextView) hasViews.internalFindViewById(R.id.stationName));
        stationLine = ((TextView) hasViews.internalFindViewById(R.id.stationLine));
        stationDistance = ((TextView) hasViews.internalFindViewById(R.id.stationDistance));
        busStation = ((TextView) hasViews.internalFindViewById(R.id.busStation));
        line = hasViews.internalFindViewById(R.id.line);
        upBorder = hasViews.internalFindViewById(R.id.upBorder);
        bottomBorder = hasViews.internalFindViewById(R.id.bottomBorder);
        leftBorder = hasViews.internalFindViewById(R.id.leftBorder);
        rightBorder = hasViews.internalFindViewById(R.id.rightBorder);
        img1 = ((ImageView) hasViews.internalFindViewById(R.id.img1));
        img2 = ((ImageView) hasViews.internalFindViewById(R.id.img2));
        item = ((RelativeLayout) hasViews.internalFindViewById(R.id.item));
        layout1 = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout1));
        layout2 = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout2));
        // The lists keep annotation order and skip views that were not found. textViews16 gets
        // busStation, stationDistance and stationLine; views gets line, then the up, bottom, left
        // and right borders.
        java.util.List<TextView> list_textViews16 = new ArrayList<TextView>();
        java.util.List<View> list_views = new ArrayList<View>();
        if (busStation!= null) {
            list_textViews16 .add(busStation);
        }
        if (stationDistance!= null) {
            list_textViews16 .add(stationDistance);
        }
        if (stationLine!= null) {
            list_textViews16 .add(stationLine);
        }
        if (line!= null) {
            list_views .add(line);
        }
        if (upBorder!= null) {
            list_views .add(upBorder);
        }
        if (bottomBorder!= null) {
            list_views .add(bottomBorder);
        }
        if (leftBorder!= null) {
            list_views .add(leftBorder);
        }
        if (rightBorder!= null) {
            list_views .add(rightBorder);
        }
        textViews16 = list_textViews16;
        views = list_views;
    }

}
