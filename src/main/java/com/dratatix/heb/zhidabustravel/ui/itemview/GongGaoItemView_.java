/*
 * Concrete subclass of GongGaoItemView that creates prefs at construction. On its first
 * onFinishInflate it inflates item_news into itself and assigns newsTitle, bottom, flag and line.
 * The build methods return a ready row by calling onFinishInflate after construction.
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

public final class GongGaoItemView_
        extends GongGaoItemView
        implements HasViews, OnViewChangedListener
{

    /**
     * Kept per instance, so only the first onFinishInflate adds the layout; later calls go
     * straight to the superclass.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public GongGaoItemView_(Context context) {
        super(context);
        init_();
    }

    public GongGaoItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public GongGaoItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * A view constructed in code gets no onFinishInflate callback, so this factory makes the call
     * that inflates and binds the children.
     */
    public static GongGaoItemView build(Context context) {
        GongGaoItemView_ instance = new GongGaoItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static GongGaoItemView build(Context context, AttributeSet attrs) {
        GongGaoItemView_ instance = new GongGaoItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static GongGaoItemView build(Context context, AttributeSet attrs, int defStyle) {
        GongGaoItemView_ instance = new GongGaoItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_news, this);
            // Notifies this instance's listener, which is the view itself; it looks up the four
            // children by id now that they exist.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration happens while this instance's notifier is current, which ties the listener
        // to it. The previous notifier is restored afterwards so other views keep theirs.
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
        flag = ((ImageView) hasViews.internalFindViewById(R.id.flag));
        line = hasViews.internalFindViewById(R.id.line);
    }

}
