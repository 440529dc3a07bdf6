/*
 * Subclass that makes MapCarView usable: each constructor registers this instance on a private
 * OnViewChangedNotifier. onFinishInflate inflates layout_map_car once and fires that notifier so
 * onViewChanged can fill icon. The static build methods construct an instance and call
 * onFinishInflate directly, so the returned view already holds its ImageView.
 */
package com.dratatix.heb.zhidabustravel.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.dratatix.heb.zhidabustravel.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MapCarView_
    extends MapCarView
    implements HasViews, OnViewChangedListener
{

    /**
     * Prevents a second inflation of layout_map_car when onFinishInflate is called by both build
     * and the framework.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MapCarView_(Context context) {
        super(context);
        init_();
    }

    public MapCarView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public MapCarView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Views created in code get no framework onFinishInflate, so build calls it to inflate and
     * look up icon before returning.
     */
    public static MapCarView build(Context context) {
        MapCarView_ instance = new MapCarView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_map_car, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * registerOnViewChangedListener targets the current notifier, so this instance's notifier is
     * made current for the call and the previous one is put back afterwards.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked"
    })
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a wrong target type fails with ClassCastException at the caller's
        // assignment.
        return ((T) findViewById(id));
    }

    public static MapCarView build(Context context, AttributeSet attrs) {
        MapCarView_ instance = new MapCarView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static MapCarView build(Context context, AttributeSet attrs, int defStyle) {
        MapCarView_ instance = new MapCarView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Fills icon after inflation. bind looks the same view up again itself, so it finds the
     * ImageView whether or not this has run.
     */
    public void onViewChanged(HasViews hasViews) {
        icon = ((ImageView) hasViews.internalFindViewById(R.id.icon));
    }

}
