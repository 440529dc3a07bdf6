/*
 * Subclass that makes IconTextView usable: it creates prefs and registers this instance on a
 * private OnViewChangedNotifier in every constructor. onFinishInflate inflates layout_icon_text
 * once and fires that notifier, and onViewChanged fills the icon, iconSmall and text fields. The
 * static build methods construct an instance and call onFinishInflate themselves, so a view built
 * in code has its children and prefs in place before the caller touches them.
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

public final class IconTextView_
    extends IconTextView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating layout_icon_text twice when both build and the framework call
     * onFinishInflate.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public IconTextView_(Context context) {
        super(context);
        init_();
    }

    public IconTextView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public IconTextView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Construction in code gets no framework onFinishInflate call, hence the explicit one before
     * returning.
     */
    public static IconTextView build(Context context) {
        IconTextView_ instance = new IconTextView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_icon_text, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * registerOnViewChangedListener targets the current notifier, so this instance's notifier is
     * made current for the call and the previous one is restored afterwards. prefs is created
     * before inflation so it exists by the time any binding runs.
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
        // Unchecked cast; a mismatched target type fails with ClassCastException where the result
        // is assigned.
        return ((T) findViewById(id));
    }

    public static IconTextView build(Context context, AttributeSet attrs) {
        IconTextView_ instance = new IconTextView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static IconTextView build(Context context, AttributeSet attrs, int defStyle) {
        IconTextView_ instance = new IconTextView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Runs once per inflation via notifyViewChanged; any id absent from layout_icon_text leaves
     * its field null.
     */
    public void onViewChanged(HasViews hasViews) {
        icon = ((ImageView) hasViews.internalFindViewById(R.id.icon));
        iconSmall = ((ImageView) hasViews.internalFindViewById(R.id.iconSmall));
        text = ((TextView) hasViews.internalFindViewById(R.id.text));
    }

}
