/*
 * Builds a ready-to-use search-suggestion row. The constructors create the preference wrapper and
 * register the row for view callbacks. onFinishInflate inflates item_search_line once, and
 * onViewChanged then binds lineName. The build factories run onFinishInflate themselves, so a row
 * made in code has its TextView before bind is called.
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

public final class LineSearchItemView_
    extends LineSearchItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Exists before init_ runs, because field initializers complete right after the super
     * constructor returns.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private boolean alreadyInflated_ = false;

    public LineSearchItemView_(Context context) {
        super(context);
        init_();
    }

    public LineSearchItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public LineSearchItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Views constructed in code get no framework onFinishInflate call, so the factory makes it to
     * inflate the layout and bind lineName.
     */
    public static LineSearchItemView build(Context context) {
        LineSearchItemView_ instance = new LineSearchItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag lets only the first call inflate and notify. Repeat calls reach only the
        // superclass, so the layout is not added again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_search_line, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily installs this row's notifier so the listener registration is stored there.
        // It then puts back the previous notifier to leave any enclosing component's notifier
        // untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefs = new Prefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static LineSearchItemView build(Context context, AttributeSet attrs) {
        LineSearchItemView_ instance = new LineSearchItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static LineSearchItemView build(Context context, AttributeSet attrs, int defStyle) {
        LineSearchItemView_ instance = new LineSearchItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        lineName = ((TextView) hasViews.internalFindViewById(R.id.lineName));
    }

}
