/*
 * Completes the route-result row. The constructors create the preference wrapper and register the
 * row as a view listener. onFinishInflate then inflates item_line once, and onViewChanged looks up
 * the ten single views plus the border list. The build factories run onFinishInflate so a row made
 * in code has its children before bind is called.
 */
package com.dratatix.heb.zhidabustravel.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.util.Prefs_;

import java.util.ArrayList;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LineItemView_
    extends LineItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Created by its field initializer before init_ runs, so init_ can install it as the current
     * notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private boolean alreadyInflated_ = false;

    public LineItemView_(Context context) {
        super(context);
        init_();
    }

    public LineItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public LineItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Rows made in code get no onFinishInflate call from the framework, so the factory makes it to
     * inflate the layout and fill the view fields.
     */
    public static LineItemView build(Context context) {
        LineItemView_ instance = new LineItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Only the first call inflates item_line and fires onViewChanged. Later calls reach only
        // the superclass, so the children are never duplicated.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_line, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this row's notifier so the listener registration is stored there. It then
        // restores the previous notifier so any enclosing component keeps its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefs = new Prefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static LineItemView build(Context context, AttributeSet attrs) {
        LineItemView_ instance = new LineItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static LineItemView build(Context context, AttributeSet attrs, int defStyle) {
        LineItemView_ instance = new LineItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Runs from onFinishInflate once item_line is inside this view. Each cast assumes the layout
     * gives that id the matching widget type.
     */
    public void onViewChanged(HasViews hasViews) {
        lineName = ((TextView) hasViews.internalFindViewById(R.id.lineName));
        lineDetail = ((TextView) hasViews.internalFindViewById(R.id.lineDetail));
        nearStation = ((TextView) hasViews.internalFindViewById(R.id.nearStation));
        jizhana = ((TextView) hasViews.internalFindViewById(R.id.jizhana));
        item = ((RelativeLayout) hasViews.internalFindViewById(R.id.item));
        layout1 = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout1));
        layout2 = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout2));
        linePic = ((ImageView) hasViews.internalFindViewById(R.id.linePic));
        guide = ((ImageView) hasViews.internalFindViewById(R.id.guide));
        xinhao = ((ImageView)hasViews.internalFindViewById(R.id.xinhao));
        ArrayList<View> list_views = new ArrayList<View>();
        View view_line = hasViews.internalFindViewById(R.id.line);
        View view_upBorder = hasViews.internalFindViewById(R.id.upBorder);
        View view_bottomBorder = hasViews.internalFindViewById(R.id.bottomBorder);
        View view_leftBorder = hasViews.internalFindViewById(R.id.leftBorder);
        View view_rightBorder = hasViews.internalFindViewById(R.id.rightBorder);
        // findViewById returns null for an id not in the layout, and that view is skipped. views
        // keeps the order line, up, bottom, left, right for whichever are present.
        if (view_line!= null) {
            list_views.add(view_line);
        }
        if (view_upBorder!= null) {
            list_views.add(view_upBorder);
        }
        if (view_bottomBorder!= null) {
            list_views.add(view_bottomBorder);
        }
        if (view_leftBorder!= null) {
            list_views.add(view_leftBorder);
        }
        if (view_rightBorder!= null) {
            list_views.add(view_rightBorder);
        }
        views = list_views;
    }

}
