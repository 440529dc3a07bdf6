/*
 * Builds a ready RecommendSecnicItemView. Each constructor runs init_, which creates the
 * preferences and registers this view with a per-instance notifier. onFinishInflate adds
 * item_recommend_scenic once and fires the notifier, whose onViewChanged callback fills eight view
 * fields, including the image, rating bar and text views that bind writes to. The build factories
 * call onFinishInflate themselves so that a view made in code is complete before bind. A view
 * inflated from XML gets the same call from the framework instead.
 */
package com.dratatix.heb.zhidabustravel.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.ui.view.RatingBar;
import com.dratatix.heb.zhidabustravel.util.Prefs_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RecommendSecnicItemView_
    extends RecommendSecnicItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * A flag, so a second onFinishInflate call skips inflation but still reaches the parent
     * method.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RecommendSecnicItemView_(Context context) {
        super(context);
        init_();
    }

    public RecommendSecnicItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public RecommendSecnicItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Prefer build over the constructor in code: a bare constructor leaves every view field null.
     */
    public static RecommendSecnicItemView build(Context context) {
        RecommendSecnicItemView_ instance = new RecommendSecnicItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The order matters: the layout is added before the notification, because onViewChanged
        // finds views by id inside it.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_recommend_scenic, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The parent implementation runs on every call, including repeated ones.
        super.onFinishInflate();
    }

    private void init_() {
        // Only one notifier is current at a time; this one is made current just long enough for
        // the registration below, then the previous one is restored so nested view setup is not
        // disturbed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefs = new Prefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a mismatched type throws ClassCastException at the assignment in
        // onViewChanged.
        return ((T) findViewById(id));
    }

    public static RecommendSecnicItemView build(Context context, AttributeSet attrs) {
        RecommendSecnicItemView_ instance = new RecommendSecnicItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static RecommendSecnicItemView build(Context context, AttributeSet attrs, int defStyle) {
        RecommendSecnicItemView_ instance = new RecommendSecnicItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id must exist in item_recommend_scenic with the matching type, or the cast throws
        // or the field is left null.
        newsTitle = ((TextView) hasViews.internalFindViewById(R.id.newsTitle));
        bottom = ((TextView) hasViews.internalFindViewById(R.id.bottom));
        recommendName = ((TextView) hasViews.internalFindViewById(R.id.recommendName));
        recommendTime = ((TextView) hasViews.internalFindViewById(R.id.recommendTime));
        ratingBar = ((RatingBar) hasViews.internalFindViewById(R.id.ratingBar));
        recemmondImage = ((ImageView) hasViews.internalFindViewById(R.id.recemmondImage));
        flag = ((ImageView) hasViews.internalFindViewById(R.id.flag));
        // line is kept as a plain View, so no cast is needed.
        line = hasViews.internalFindViewById(R.id.line);
    }

}
