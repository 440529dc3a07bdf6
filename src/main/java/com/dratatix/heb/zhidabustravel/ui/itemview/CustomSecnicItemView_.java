/*
 * Concrete subclass of CustomSecnicItemView that creates prefs at construction. On the first
 * onFinishInflate it inflates item_custom_scenic and assigns all ten view fields from it. Code
 * that needs a row should call a build method, which runs onFinishInflate itself; the constructors
 * alone leave every view field null.
 */
package com.dratatix.heb.zhidabustravel.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.util.Prefs_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CustomSecnicItemView_
        extends CustomSecnicItemView
        implements HasViews, OnViewChangedListener
{

    /**
     * Flips to true on the first onFinishInflate, so repeated calls never inflate a second copy of
     * the layout into this FrameLayout.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CustomSecnicItemView_(Context context) {
        super(context);
        init_();
    }

    public CustomSecnicItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CustomSecnicItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Calls onFinishInflate explicitly, because creating a view in code, unlike inflating it from
     * XML, does not trigger it.
     */
    public static CustomSecnicItemView build(Context context) {
        CustomSecnicItemView_ instance = new CustomSecnicItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static CustomSecnicItemView build(Context context, AttributeSet attrs) {
        CustomSecnicItemView_ instance = new CustomSecnicItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CustomSecnicItemView build(Context context, AttributeSet attrs, int defStyle) {
        CustomSecnicItemView_ instance = new CustomSecnicItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_custom_scenic, this);
            // Runs only after inflate has attached the children, since onViewChanged resolves each
            // field by id from this view.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Reached on every call, including those that skip inflation, so the FrameLayout's own
        // finish-inflate handling still runs.
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier current while registering, so the listener attaches to
        // it, then puts back the notifier that was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefs = new Prefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        newsTitle = ((TextView) hasViews.internalFindViewById(R.id.newsTitle));
        bottom = ((TextView) hasViews.internalFindViewById(R.id.bottom));
        secnicName = ((TextView) hasViews.internalFindViewById(R.id.secnicName));
        secnicDistance = ((TextView) hasViews.internalFindViewById(R.id.secnicDistance));
        secnicTime = ((TextView) hasViews.internalFindViewById(R.id.secnicTime));
        secnicPrice = ((TextView) hasViews.internalFindViewById(R.id.secnicPrice));
        checkbox = ((CheckBox) hasViews.internalFindViewById(R.id.checkbox));
        secnicImage = ((ImageView) hasViews.internalFindViewById(R.id.secnicImage));
        flag = ((ImageView) hasViews.internalFindViewById(R.id.flag));
        // No cast needed, because the generic return type is inferred as View for this field.
        line = hasViews.internalFindViewById(R.id.line);
    }

}
