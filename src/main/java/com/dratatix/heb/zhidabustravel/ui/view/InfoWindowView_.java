/*
 * Subclass that makes InfoWindowView usable. Each constructor creates prefs and registers this
 * instance on a private OnViewChangedNotifier. onFinishInflate inflates layout_info_window once
 * and fires that notifier, so onViewChanged can fill the two section layouts and three text views
 * that bind toggles and writes. The static build methods construct an instance and call
 * onFinishInflate at once, so the returned view can be bound straight away.
 */
package com.dratatix.heb.zhidabustravel.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.util.Prefs_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InfoWindowView_
    extends InfoWindowView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps onFinishInflate from inflating layout_info_window more than once when it is called by
     * both build and the framework.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public InfoWindowView_(Context context) {
        super(context);
        init_();
    }

    public InfoWindowView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public InfoWindowView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * The framework calls onFinishInflate only after XML inflation, so a view built here needs
     * this explicit call before bind can find its children.
     */
    public static InfoWindowView build(Context context) {
        InfoWindowView_ instance = new InfoWindowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_info_window, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Swaps in this instance's notifier so the static register call lands on it, then restores the
     * previous one. prefs is created here so bind can read the text-size setting.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefs = new Prefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked"
    })
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a wrong target type throws ClassCastException at the caller's
        // assignment.
        return ((T) findViewById(id));
    }

    public static InfoWindowView build(Context context, AttributeSet attrs) {
        InfoWindowView_ instance = new InfoWindowView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static InfoWindowView build(Context context, AttributeSet attrs, int defStyle) {
        InfoWindowView_ instance = new InfoWindowView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Both RelativeLayouts are looked up as well as the TextViews, because bind changes the
     * visibility of whole sections and not only their text.
     */
    public void onViewChanged(HasViews hasViews) {
        detailLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.detailLayout));
        firstStationShowRl = ((RelativeLayout) hasViews.internalFindViewById(R.id.firstStationShowRl));
        stationName = ((TextView) hasViews.internalFindViewById(R.id.stationName));
        detail = ((TextView) hasViews.internalFindViewById(R.id.detail));
        firstStationMessageTv = ((TextView) hasViews.internalFindViewById(R.id.firstStationMessageTv));
    }

}
