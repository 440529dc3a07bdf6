/*
 * Builds and wires a LineSearchNewItemView. Each constructor registers the instance to hear
 * view-change events and creates its preference helper. The first onFinishInflate call inflates
 * the item_search_line_dhc layout into the view and fires the notifier, which runs onViewChanged
 * to look up eight child views into inherited fields. The static build methods create the view in
 * code and run that inflate step at once, so the fields are set before build returns.
 */
package com.dratatix.heb.zhidabustravel.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.util.Prefs_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LineSearchNewItemView_ extends LineSearchNewItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards the layout inflation so it happens once, whether onFinishInflate is reached from a
     * build method, from the framework after XML inflation, or both.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LineSearchNewItemView_(Context context) {
        super(context);
        init_();
    }

    public LineSearchNewItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public LineSearchNewItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static LineSearchNewItemView build(Context context) {
        LineSearchNewItemView_ instance = new LineSearchNewItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflating before notifying matters: onViewChanged looks children up by id, so the
            // children must already exist or every field would end up null.
            inflate(getContext(), R.layout.item_search_line_dhc, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier the current static one so the registration below lands on
        // it, then restores the previous notifier so views constructed afterwards do not register
        // on this one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefs = new Prefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * The cast is unchecked: T is taken from the caller, so a view of the wrong type only fails at
     * the caller's own cast, as a ClassCastException.
     */
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static LineSearchNewItemView build(Context context, AttributeSet attrs) {
        LineSearchNewItemView_ instance = new LineSearchNewItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static LineSearchNewItemView build(Context context, AttributeSet attrs, int defStyle) {
        LineSearchNewItemView_ instance = new LineSearchNewItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        lineName = ((TextView) hasViews.internalFindViewById(R.id.lineName));
        lineDetail = ((TextView) hasViews.internalFindViewById(R.id.lineDetail));
        nearStation = ((TextView) hasViews.internalFindViewById(R.id.nearStation));
        jizhana = ((TextView) hasViews.internalFindViewById(R.id.jizhana));
        distancetv1 = ((TextView) hasViews.internalFindViewById(R.id.distancetv1));
        distancetv2 = ((TextView) hasViews.internalFindViewById(R.id.distancetv2));
        distancetv3 = ((TextView) hasViews.internalFindViewById(R.id.distancetv3));
        xinhao = ((ImageView) hasViews.internalFindViewById(R.id.xinhao));
    }
}
