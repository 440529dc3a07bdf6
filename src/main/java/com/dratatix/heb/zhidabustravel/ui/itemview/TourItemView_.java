/*
 * Extends TourItemView for the AndroidAnnotations runtime: each constructor injects a Prefs_ and
 * registers the view for change notification. The first onFinishInflate inflates item_tour into
 * this frame and binds tourll and tourLineLook through onViewChanged. The build factories call
 * onFinishInflate directly because a view created in code gets no such callback. bind on the
 * result is therefore usable only after build returns or after a layout inflater has finished.
 */
package com.dratatix.heb.zhidabustravel.ui.itemview;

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

public final class TourItemView_ extends TourItemView implements HasViews, OnViewChangedListener {

    /**
     * Becomes true on the first onFinishInflate, so a repeated call does not inflate item_tour a
     * second time and nest duplicate children.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TourItemView_(Context context) {
        super(context);
        init_();
    }

    public TourItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TourItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static TourItemView build(Context context) {
        TourItemView_ instance = new TourItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_tour, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static notifier is swapped only for the registration below and restored afterwards,
        // so only this view's own notifier receives the listener.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefs = new Prefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
            "unchecked",
            "TypeParameterUnusedInFormals"
    })
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static TourItemView build(Context context, AttributeSet attrs) {
        TourItemView_ instance = new TourItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TourItemView build(Context context, AttributeSet attrs, int defStyle) {
        TourItemView_ instance = new TourItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Looks each child up by id on the inflated layout; an id missing from item_tour leaves its
     * field null.
     */
    public void onViewChanged(HasViews hasViews) {
        tourll = ((LinearLayout) hasViews.internalFindViewById(R.id.tourll));
        tourLineLook = ((TextView) hasViews.internalFindViewById(R.id.tourLineLook));
    }

}
