/*
 * Subclass that makes LineTitleView usable: the constructors register this instance on a private
 * OnViewChangedNotifier. onFinishInflate inflates layout_line_title once and fires that notifier.
 * onViewChanged then fills the four text views and stationBtn and attaches the click handler that
 * routes to stationBtn(). The static build methods construct an instance and call onFinishInflate
 * themselves, so a header made in code can be bound and clicked right away.
 */
package com.dratatix.heb.zhidabustravel.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LineTitleView_
    extends LineTitleView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes sure layout_line_title is inflated and the click handler attached only once, even if
     * onFinishInflate runs from both build and the framework.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LineTitleView_(Context context) {
        super(context);
        init_();
    }

    public LineTitleView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public LineTitleView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * A view built in code gets no framework onFinishInflate call, so build makes it to inflate
     * the layout and look up the children.
     */
    public static LineTitleView build(Context context) {
        LineTitleView_ instance = new LineTitleView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_line_title, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * This instance's notifier is made current only while registering, then the previous one is
     * restored, so the registration goes to this view alone.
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
        // Unchecked cast; a mismatched target type throws ClassCastException where the result is
        // assigned.
        return ((T) findViewById(id));
    }

    public static LineTitleView build(Context context, AttributeSet attrs) {
        LineTitleView_ instance = new LineTitleView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static LineTitleView build(Context context, AttributeSet attrs, int defStyle) {
        LineTitleView_ instance = new LineTitleView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        startStation = ((TextView) hasViews.internalFindViewById(R.id.startStation));
        endStation = ((TextView) hasViews.internalFindViewById(R.id.endStation));
        firstBus = ((TextView) hasViews.internalFindViewById(R.id.firstBus));
        lastBus = ((TextView) hasViews.internalFindViewById(R.id.lastBus));
        stationBtn = ((ImageView) hasViews.internalFindViewById(R.id.stationBtn));
        {
            // If the layout has a stationBtn, its clicks call stationBtn() on this instance, which
            // forwards to the listener. Without that id, no click handler is attached and the
            // field stays null.
            View view = hasViews.internalFindViewById(R.id.stationBtn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        LineTitleView_.this.stationBtn();
                    }
                });
            }
        }
    }

}
