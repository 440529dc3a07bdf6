/*
 * Builds a ready-to-use history row. Each constructor creates the preference wrapper and registers
 * the row for view callbacks. onFinishInflate then inflates item_history once, and the callback
 * binds the history TextView in onViewChanged. Callers that make rows in code use a build factory,
 * which runs onFinishInflate itself so the child view exists before bind.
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

public final class LineHistoryItemView_
    extends LineHistoryItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Its field initializer runs after the super constructor returns and before init_, so the
     * notifier already exists when init_ installs it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private boolean alreadyInflated_ = false;

    public LineHistoryItemView_(Context context) {
        super(context);
        init_();
    }

    public LineHistoryItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public LineHistoryItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static LineHistoryItemView build(Context context) {
        LineHistoryItemView_ instance = new LineHistoryItemView_(context);
        // A view created in code gets no onFinishInflate call from the framework, so the factory
        // makes that call to inflate the layout and look up the child.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Only the first call inflates and fires the view callback. Later calls go straight to the
        // superclass, so the layout is never added twice.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_history, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this row's notifier the current static one, so the registration below lands in it.
        // It then restores the previous notifier so an enclosing component keeps its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefs = new Prefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static LineHistoryItemView build(Context context, AttributeSet attrs) {
        LineHistoryItemView_ instance = new LineHistoryItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static LineHistoryItemView build(Context context, AttributeSet attrs, int defStyle) {
        LineHistoryItemView_ instance = new LineHistoryItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        history = ((TextView) hasViews.internalFindViewById(R.id.history));
    }

}
