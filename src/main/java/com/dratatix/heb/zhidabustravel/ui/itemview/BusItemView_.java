/*
 * Ties BusItemView to its item_bus_list layout and its preferences. Each constructor runs init_,
 * which creates the Prefs_ and registers this view on its own notifier. onFinishInflate inflates
 * the layout once and fires that notifier, and onViewChanged then looks up the eight views that
 * bind and the layout use. The build methods construct and inflate in one call for views created
 * from code.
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

public final class BusItemView_ extends BusItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Prevents a second inflation if onFinishInflate is called by both build and the framework.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BusItemView_(Context context) {
        super(context);
        init_();
    }

    public BusItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public BusItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static BusItemView build(Context context) {
        BusItemView_ instance = new BusItemView_(context);
        // Construction in code does not trigger onFinishInflate, so build calls it to make the
        // fields usable before returning.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The children go into this view, and the notify call that follows looks them up.
            inflate(getContext(), R.layout.item_bus_list, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier so the registration lands on it, then restores the
        // previous notifier to leave other views being built unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefs = new Prefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; the assignment target picks T, and a mismatch throws ClassCastException
        // there.
        return ((T) findViewById(id));
    }

    public static BusItemView build(Context context, AttributeSet attrs) {
        BusItemView_ instance = new BusItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static BusItemView build(Context context, AttributeSet attrs, int defStyle) {
        BusItemView_ instance = new BusItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Each field is looked up by id from the inflated hierarchy, and an id absent from the layout
     * leaves that field null.
     */
    public void onViewChanged(HasViews hasViews) {
        newsTitle = ((TextView) hasViews.internalFindViewById(R.id.newsTitle));
        bottom = ((TextView) hasViews.internalFindViewById(R.id.bottom));
        start = ((TextView) hasViews.internalFindViewById(R.id.start));
        end = ((TextView) hasViews.internalFindViewById(R.id.end));
        busTime = ((TextView) hasViews.internalFindViewById(R.id.busTime));
        price = ((TextView) hasViews.internalFindViewById(R.id.price));
        flag = ((ImageView) hasViews.internalFindViewById(R.id.flag));
        line = hasViews.internalFindViewById(R.id.line);
    }

}
