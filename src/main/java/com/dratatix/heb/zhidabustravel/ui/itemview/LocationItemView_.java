/*
 * Builds a ready-to-use LocationItemView. Each constructor runs init_, which creates the
 * preferences object and registers this view with its own notifier, and onFinishInflate adds the
 * item_location layout once and then fires that notifier. The notifier calls back onViewChanged,
 * which looks up the two text views and stores them in the inherited fields, so those fields stay
 * null until inflation has run. The build factories construct the view and then call
 * onFinishInflate themselves, because the framework only calls it when the view is inflated from
 * XML.
 */
package com.dratatix.heb.zhidabustravel.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.util.Prefs_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LocationItemView_
    extends LocationItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first inflation so that a repeated onFinishInflate call adds the layout's
     * children only once.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Holds the listeners registered in init_ and notifies them once, right after the layout is
     * added.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LocationItemView_(Context context) {
        super(context);
        init_();
    }

    public LocationItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public LocationItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static LocationItemView build(Context context) {
        LocationItemView_ instance = new LocationItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_location, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static current notifier is swapped for this instance's one so that the registration
        // two lines down lands here. The previous notifier is restored afterwards so that other
        // views being set up keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefs = new Prefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: asking for the wrong view type fails with ClassCastException where the
        // result is assigned.
        return ((T) findViewById(id));
    }

    public static LocationItemView build(Context context, AttributeSet attrs) {
        LocationItemView_ instance = new LocationItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static LocationItemView build(Context context, AttributeSet attrs, int defStyle) {
        LocationItemView_ instance = new LocationItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both ids must exist in item_location; a missing id leaves its field null and a later
        // bind would throw.
        locationName = ((TextView) hasViews.internalFindViewById(R.id.locationName));
        locationAddress = ((TextView) hasViews.internalFindViewById(R.id.locationAddress));
    }

}
