/*
 * Extends TourLineDetailItemView for the AndroidAnnotations runtime: the constructors inject a
 * Prefs_ and register this view as its own view-change listener. The first onFinishInflate
 * inflates item_tour_line_detail and binds the ten child views in onViewChanged. The build
 * factories call onFinishInflate themselves because views created in code get no inflater
 * callback. Every field that bind relies on is set only once build returns or the inflater
 * finishes.
 */
package com.dratatix.heb.zhidabustravel.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.ui.view.RatingBar;
import com.dratatix.heb.zhidabustravel.util.Prefs_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TourLineDetailItemView_ extends TourLineDetailItemView
        implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate, so the layout is inflated and bound once while
     * super.onFinishInflate still runs on every call.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_
            = new OnViewChangedNotifier();

    public TourLineDetailItemView_(Context context) {
        super(context);
        init_();
    }

    public TourLineDetailItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TourLineDetailItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static TourLineDetailItemView build(Context context) {
        TourLineDetailItemView_ instance = new TourLineDetailItemView_(context);
        instance.onFinishInflate();
        return instance;
    }


    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_tour_line_detail, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swapping in this view's notifier makes the static registration below attach to it.
        // Restoring the previous one keeps views constructed later from registering here.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefs = new Prefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings({
            "unchecked",
            "TypeParameterUnusedInFormals"
    })
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast lets onViewChanged assign results to typed fields; a view of the
        // wrong type surfaces as a ClassCastException at the casts there rather than here.
        return (T) findViewById(id);
    }

    public static TourLineDetailItemView build(Context context, AttributeSet attrs) {
        TourLineDetailItemView_ instance = new TourLineDetailItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TourLineDetailItemView build(Context context,
                                               AttributeSet attrs, int defStyle) {
        TourLineDetailItemView_ instance = new TourLineDetailItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Each field is looked up by id on the inflated layout; an id missing from
     * item_tour_line_detail leaves its field null.
     */
    public void onViewChanged(HasViews hasViews) {
        tourLineIv = ((ImageView) hasViews.internalFindViewById(R.id.tourLineIv));
        ratingBar = ((RatingBar) hasViews.internalFindViewById(R.id.ratingBar));
        name = ((TextView) hasViews.internalFindViewById(R.id.name));
        summary = ((TextView) hasViews.internalFindViewById(R.id.summary));
        open = ((TextView) hasViews.internalFindViewById(R.id.open));
        traffic = ((TextView) hasViews.internalFindViewById(R.id.traffic));
        ticket = ((TextView) hasViews.internalFindViewById(R.id.ticket));
        address = ((TextView) hasViews.internalFindViewById(R.id.address));
        distance = ((TextView) hasViews.internalFindViewById(R.id.distance));
        tourLineLook = ((TextView) hasViews.internalFindViewById(R.id.tourLineLook));
    }

}
