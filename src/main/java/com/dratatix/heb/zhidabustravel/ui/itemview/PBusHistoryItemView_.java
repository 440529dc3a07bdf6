/*
 * Builds a ready PBusHistoryItemView. The constructors create the preferences and register this
 * view with a private notifier. onFinishInflate adds pbus_item_history once and fires that
 * notifier, and the callback then looks up the history text view. Use a build factory when
 * creating the view in code, since only those call onFinishInflate; after that, bind can be
 * called.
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

public final class PBusHistoryItemView_
    extends PBusHistoryItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Prevents the layout from being added twice if onFinishInflate runs more than once.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PBusHistoryItemView_(Context context) {
        super(context);
        init_();
    }

    public PBusHistoryItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public PBusHistoryItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * onFinishInflate is called here by hand because a view made in code never gets that callback
     * from the framework, and without it history stays null.
     */
    public static PBusHistoryItemView build(Context context) {
        PBusHistoryItemView_ instance = new PBusHistoryItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Inflation must come before the notification, since onViewChanged looks up views that
        // exist only after the layout is added.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.pbus_item_history, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to whatever notifier is current, so this instance's notifier is made
        // current just for that call and the previous one is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefs = new Prefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; the wrong type surfaces as ClassCastException at the caller.
        return ((T) findViewById(id));
    }

    public static PBusHistoryItemView build(Context context, AttributeSet attrs) {
        PBusHistoryItemView_ instance = new PBusHistoryItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static PBusHistoryItemView build(Context context, AttributeSet attrs, int defStyle) {
        PBusHistoryItemView_ instance = new PBusHistoryItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // history stays null if pbus_item_history lacks this id.
        history = ((TextView) hasViews.internalFindViewById(R.id.history));
    }

}
