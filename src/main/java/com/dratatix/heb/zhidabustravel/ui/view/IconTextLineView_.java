/*
 * Subclass that makes IconTextLineView usable: the constructors create prefs and register this
 * instance on a private OnViewChangedNotifier. onFinishInflate then inflates layout_icon_text_line
 * once and fires the notifier, and onViewChanged fills icon, iconSmall and text. The static build
 * methods construct an instance and call onFinishInflate directly, so a row built in code is ready
 * for bind and setEndView.
 */
package com.dratatix.heb.zhidabustravel.ui.view;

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

public final class IconTextLineView_
    extends IconTextLineView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set true on first inflation so repeated onFinishInflate calls from build and the framework
     * do not add the layout twice.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public IconTextLineView_(Context context) {
        super(context);
        init_();
    }

    public IconTextLineView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public IconTextLineView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Views made in code get no framework onFinishInflate call, so build runs it to inflate and
     * look up the children before returning.
     */
    public static IconTextLineView build(Context context) {
        IconTextLineView_ instance = new IconTextLineView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_icon_text_line, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * The current static notifier is swapped for this instance's one while registering and then
     * restored, so only this view's notifier gets this listener. prefs is created here, ahead of
     * inflation.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefs = new Prefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked"
    })
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static IconTextLineView build(Context context, AttributeSet attrs) {
        IconTextLineView_ instance = new IconTextLineView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static IconTextLineView build(Context context, AttributeSet attrs, int defStyle) {
        IconTextLineView_ instance = new IconTextLineView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Called by notifyViewChanged right after inflation. An id missing from layout_icon_text_line
     * leaves the matching field null.
     */
    public void onViewChanged(HasViews hasViews) {
        icon = ((ImageView) hasViews.internalFindViewById(R.id.icon));
        iconSmall = ((ImageView) hasViews.internalFindViewById(R.id.iconSmall));
        text = ((TextView) hasViews.internalFindViewById(R.id.text));
    }

}
