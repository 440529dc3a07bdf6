/*
 * Subclass that turns IconLineView into a working view: it inflates layout_icon_line into itself
 * once and then fills the leftLine field. Each constructor registers this instance on its own
 * OnViewChangedNotifier. onFinishInflate inflates the layout and fires that notifier, which calls
 * onViewChanged to look up leftLine. The static build methods construct an instance and call
 * onFinishInflate themselves, so views made in code are ready to bind when returned.
 */
package com.dratatix.heb.zhidabustravel.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dratatix.heb.zhidabustravel.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IconLineView_
    extends IconLineView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes the layout inflate only once, whether onFinishInflate is called by build, by the
     * framework after XML inflation, or by both.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public IconLineView_(Context context) {
        super(context);
        init_();
    }

    public IconLineView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public IconLineView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * A view created in code does not get onFinishInflate from the framework, so build calls it to
     * inflate and look up the children before returning.
     */
    public static IconLineView build(Context context) {
        IconLineView_ instance = new IconLineView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_icon_line, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * registerOnViewChangedListener adds to whichever notifier is current. The current one is
     * swapped for this instance's notifier during the call and then put back, so the listener
     * lands only on this view's notifier.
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
        // The cast is unchecked: a caller that assigns the result to the wrong view type gets a
        // ClassCastException at that assignment.
        return ((T) findViewById(id));
    }

    public static IconLineView build(Context context, AttributeSet attrs) {
        IconLineView_ instance = new IconLineView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static IconLineView build(Context context, AttributeSet attrs, int defStyle) {
        IconLineView_ instance = new IconLineView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        leftLine = ((View) hasViews.internalFindViewById(R.id.leftLine));
    }

}
