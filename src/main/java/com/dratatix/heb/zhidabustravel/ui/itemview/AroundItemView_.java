/*
 * Wires AroundItemView to its item_around layout and to its preferences. Each constructor runs
 * init_, which creates the Prefs_ and registers this view on its own OnViewChangedNotifier.
 * onFinishInflate then inflates the layout once and fires that notifier, which calls onViewChanged
 * to look up every view and fill the fields that bind depends on. The static build methods
 * construct and inflate in one step, for views created from code rather than from XML.
 */
package com.dratatix.heb.zhidabustravel.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.util.Prefs_;

import java.util.ArrayList;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AroundItemView_ extends AroundItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops the layout from being inflated a second time when onFinishInflate is called both by
     * build and by the framework.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Per-instance notifier; init_ registers this view on it, so notifyViewChanged calls back into
     * this view's onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AroundItemView_(Context context) {
        super(context);
        init_();
    }

    public AroundItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public AroundItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static AroundItemView build(Context context) {
        AroundItemView_ instance = new AroundItemView_(context);
        // Creating a view in code does not trigger onFinishInflate, so build calls it to inflate
        // the layout and bind the fields before returning.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Children are inflated into this FrameLayout itself, and only then are listeners
            // notified, so the lookups find existing views.
            inflate(getContext(), R.layout.item_around, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static current notifier is swapped for this instance's, so the register call below
        // lands on this view's notifier. Restoring the previous notifier afterwards keeps other
        // views under construction unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefs = new Prefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's target type decides T, and a mismatch surfaces as a
        // ClassCastException where the result is assigned.
        return ((T) findViewById(id));
    }

    public static AroundItemView build(Context context, AttributeSet attrs) {
        AroundItemView_ instance = new AroundItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static AroundItemView build(Context context, AttributeSet attrs, int defStyle) {
        AroundItemView_ instance = new AroundItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        // An id absent from the layout leaves the matching single-view field null.
        name = ((TextView) hasViews.internalFindViewById(R.id.name));
        phone = ((TextView) hasViews.internalFindViewById(R.id.phone));
        address = ((TextView) hasViews.internalFindViewById(R.id.address));
        distance = ((TextView) hasViews.internalFindViewById(R.id.distance));
        item = ((RelativeLayout) hasViews.internalFindViewById(R.id.item));
        layout1 = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout1));
        layout2 = ((LinearLayout) hasViews.internalFindViewById(R.id.layout2));
        // The list fields get fresh lists holding only the views that were found, in annotation
        // order: phone then address, and the up, bottom, left and right borders. A missing id
        // shortens a list instead of adding null.
        java.util.List<TextView> list_textViews14 = new ArrayList<TextView>();
        java.util.List<View> list_views = new ArrayList<View>();
        View view_upBorder = hasViews.internalFindViewById(R.id.upBorder);
        View view_bottomBorder = hasViews.internalFindViewById(R.id.bottomBorder);
        View view_leftBorder = hasViews.internalFindViewById(R.id.leftBorder);
        View view_rightBorder = hasViews.internalFindViewById(R.id.rightBorder);
        if (phone!= null) {
            list_textViews14 .add(phone);
        }
        if (address!= null) {
            list_textViews14 .add(address);
        }
        if (view_upBorder!= null) {
            list_views .add(view_upBorder);
        }
        if (view_bottomBorder!= null) {
            list_views .add(view_bottomBorder);
        }
        if (view_leftBorder!= null) {
            list_views .add(view_leftBorder);
        }
        if (view_rightBorder!= null) {
            list_views .add(view_rightBorder);
        }
        textViews14 = list_textViews14;
        views = list_views;
    }

}
