/*
 * Concrete subclass of CollectItemView that supplies what its annotations ask for. The
 * constructors create prefs, and the first onFinishInflate inflates item_my_collect into the view
 * and then assigns the view fields through onViewChanged. The static build methods give a ready
 * row in code, because they call onFinishInflate themselves.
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

public final class CollectItemView_
        extends CollectItemView
        implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so later calls skip inflation and only reach the
     * superclass.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CollectItemView_(Context context) {
        super(context);
        init_();
    }

    public CollectItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CollectItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Constructing a view in code does not trigger onFinishInflate, so build calls it to inflate
     * and bind the views before returning.
     */
    public static CollectItemView build(Context context) {
        CollectItemView_ instance = new CollectItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static CollectItemView build(Context context, AttributeSet attrs) {
        CollectItemView_ instance = new CollectItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CollectItemView build(Context context, AttributeSet attrs, int defStyle) {
        CollectItemView_ instance = new CollectItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_my_collect, this);
            // Must follow inflate, because onViewChanged looks the child views up by id and would
            // find none before the layout is added.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier current so the registration below attaches to it, then
        // restores the notifier that was current before.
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
        name = ((TextView) hasViews.internalFindViewById(R.id.name));
        line = ((TextView) hasViews.internalFindViewById(R.id.line));
        city = ((TextView) hasViews.internalFindViewById(R.id.city));
        imageText = ((TextView) hasViews.internalFindViewById(R.id.imageText));
        lineName = ((TextView) hasViews.internalFindViewById(R.id.lineName));
        leftImg = ((ImageView) hasViews.internalFindViewById(R.id.leftImg));
    }

}
