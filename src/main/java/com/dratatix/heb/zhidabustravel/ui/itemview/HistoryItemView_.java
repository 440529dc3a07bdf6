/*
 * Concrete subclass of HistoryItemView that creates the inherited prefs field at construction. On
 * its first onFinishInflate it inflates item_history into itself and assigns the inherited history
 * text view. Use a build method to get a usable row in code: it runs onFinishInflate, which the
 * constructors do not.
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

public final class HistoryItemView_
        extends HistoryItemView
        implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so any further call skips inflation and does not add the
     * layout twice.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HistoryItemView_(Context context) {
        super(context);
        init_();
    }

    public HistoryItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public HistoryItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static HistoryItemView build(Context context) {
        HistoryItemView_ instance = new HistoryItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static HistoryItemView build(Context context, AttributeSet attrs) {
        HistoryItemView_ instance = new HistoryItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static HistoryItemView build(Context context, AttributeSet attrs, int defStyle) {
        HistoryItemView_ instance = new HistoryItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_history, this);
            // Triggers onViewChanged below. It must come after inflate, because history is found
            // by id among the newly added children.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier so the registration on the next lines attaches this
        // listener to it, then restores the notifier that was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefs = new Prefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Casts the result to whatever type the caller assigns it to; a mismatch throws
     * ClassCastException at that assignment.
     */
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        history = ((TextView) hasViews.internalFindViewById(R.id.history));
    }

}
