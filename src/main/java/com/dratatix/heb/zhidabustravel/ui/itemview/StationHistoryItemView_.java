/*
 * Builds a ready StationHistoryItemView. Construction creates the preferences and registers this
 * view with its own notifier. onFinishInflate adds item_history once and fires the notifier, and
 * onViewChanged then stores the history text view. The build factories construct the view and call
 * onFinishInflate in one step; without that call, history remains null and bind throws.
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

public final class StationHistoryItemView_
    extends StationHistoryItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Ensures item_history is added only once per instance, however often onFinishInflate runs.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public StationHistoryItemView_(Context context) {
        super(context);
        init_();
    }

    public StationHistoryItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public StationHistoryItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Returns the parent type, but the instance is already inflated and wired.
     */
    public static StationHistoryItemView build(Context context) {
        StationHistoryItemView_ instance = new StationHistoryItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The notification fires inside this branch, so the view fields are assigned only on the
        // first call.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_history, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Called outside the guard so that the parent's own finishing work runs every time.
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier the current one, so the static registration below
        // attaches to it instead of to another view's.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefs = new Prefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Puts the earlier notifier back, leaving shared state as it was before this constructor
        // ran.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static StationHistoryItemView build(Context context, AttributeSet attrs) {
        StationHistoryItemView_ instance = new StationHistoryItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static StationHistoryItemView build(Context context, AttributeSet attrs, int defStyle) {
        StationHistoryItemView_ instance = new StationHistoryItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fails with ClassCastException if the history id is not a TextView in item_history.
        history = ((TextView) hasViews.internalFindViewById(R.id.history));
    }

}
