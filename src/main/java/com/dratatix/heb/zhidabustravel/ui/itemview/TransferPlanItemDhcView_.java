/*
 * AndroidAnnotations subclass that inflates item_transfer_dhc into this view, fills every view,
 * view-list and prefs field of TransferPlanItemDhcView and wires its two click handlers. Each
 * constructor creates prefs and registers this view with its own notifier. onFinishInflate then
 * inflates the layout once and fires that notifier, which calls onViewChanged to look up the
 * views. The static build methods call onFinishInflate themselves, so the views are ready when
 * they return. When the view comes from XML, the framework makes that call instead.
 */
package com.dratatix.heb.zhidabustravel.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.util.Prefs_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TransferPlanItemDhcView_
    extends TransferPlanItemDhcView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice if onFinishInflate is called again, for example
     * by build and then by the framework.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Belongs to this instance only, so onViewChanged runs for this view's own inflation.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TransferPlanItemDhcView_(Context context) {
        super(context);
        init_();
    }

    public TransferPlanItemDhcView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TransferPlanItemDhcView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static TransferPlanItemDhcView build(Context context) {
        TransferPlanItemDhcView_ instance = new TransferPlanItemDhcView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_transfer_dhc, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The parent's onFinishInflate runs on every call, even when inflation is skipped.
        super.onFinishInflate();
    }

    private void init_() {
        // Briefly swaps the shared notifier so the registration lands on this instance's notifier,
        // then restores the previous one so an outer view still being built keeps its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefs = new Prefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The unchecked cast is only checked where the result is assigned, so a view of the wrong
        // type under an id throws ClassCastException in onViewChanged.
        return ((T) findViewById(id));
    }

    public static TransferPlanItemDhcView build(Context context, AttributeSet attrs) {
        TransferPlanItemDhcView_ instance = new TransferPlanItemDhcView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TransferPlanItemDhcView build(Context context, AttributeSet attrs, int defStyle) {
        TransferPlanItemDhcView_ instance = new TransferPlanItemDhcView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Runs once after inflation; an id missing from the layout leaves its field null.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        planName = ((TextView) hasViews.internalFindViewById(R.id.planName));
        planDesc = ((TextView) hasViews.internalFindViewById(R.id.planDesc));
        stopFlag = ((TextView) hasViews.internalFindViewById(R.id.stopFlag));
        planName_tip = ((TextView) hasViews.internalFindViewById(R.id.planName_tip));
        decDetail = ((TextView) hasViews.internalFindViewById(R.id.decDetail));
        collectBtn = ((ImageButton) hasViews.internalFindViewById(R.id.collectBtn));
        tagLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.tagLayout));
        layout1 = ((LinearLayout) hasViews.internalFindViewById(R.id.layout1));
        collectLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.collectLayout));
        ll = ((LinearLayout) hasViews.internalFindViewById(R.id.ll));
        layout2 = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout2));
        line = hasViews.internalFindViewById(R.id.line);
        upBorder = hasViews.internalFindViewById(R.id.upBorder);
        bottomBorder = hasViews.internalFindViewById(R.id.bottomBorder);
        leftBorder = hasViews.internalFindViewById(R.id.leftBorder);
        rightBorder = hasViews.internalFindViewById(R.id.rightBorder);
        timeTag = ((TextView) hasViews.internalFindViewById(R.id.timeTag));
        stationTag = ((TextView) hasViews.internalFindViewById(R.id.stationTag));
        walkTag = ((TextView) hasViews.internalFindViewById(R.id.walkTag));
        jimia = ((TextView) hasViews.internalFindViewById(R.id.jimia));
        jizhana = ((TextView) hasViews.internalFindViewById(R.id.jizhana));
        item = ((RelativeLayout) hasViews.internalFindViewById(R.id.item));
        collectText = ((TextView) hasViews.internalFindViewById(R.id.collectText));
        {
            // Lists follow the order of ids in each annotation and skip null views, so a list can
            // be shorter than its id set.
            List<View> id_line = new ArrayList<View>();
            View temp;
            temp = line;
            if (temp!= null) {
                id_line.add(temp);
            }
            temp = upBorder;
            if (temp!= null) {
                id_line.add(temp);
            }
            temp = bottomBorder;
            if (temp!= null) {
                id_line.add(temp);
            }
            temp = leftBorder;
            if (temp!= null) {
                id_line.add(temp);
            }
            temp = rightBorder;
            if (temp!= null) {
                id_line.add(temp);
            }
            views = id_line;
        }
        {
            // Holds the tag labels that bind scales from size 12.
            List<TextView> id_line = new ArrayList<TextView>();
            TextView temp;
            temp = timeTag;
            if (temp!= null) {
                id_line.add(temp);
            }
            temp = stationTag;
            if (temp!= null) {
                id_line.add(temp);
            }
            temp = walkTag;
            if (temp!= null) {
                id_line.add(temp);
            }
            textViews12 = id_line;
        }
        {
            // Holds the labels that bind scales from size 14.
            List<TextView> id_line = new ArrayList<TextView>();
            TextView temp;
            temp = stopFlag;
            if (temp!= null) {
                id_line.add(temp);
            }
            temp = planDesc;
            if (temp!= null) {
                id_line.add(temp);
            }
            temp = collectText;
            if (temp!= null) {
                id_line.add(temp);
            }
            textViews14 = id_line;
        }
        {
            // Looked up again rather than reusing the field; a click calls collectBtn(), which
            // forwards to the listener.
            View temp = internalFindViewById(R.id.collectBtn);
            if (temp!= null) {
                temp.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        collectBtn();
                    }

                }
                );
            }
        }
        {
            // A tap on the plan name calls planName(), which passes the stored name to lineOnClick
            // when a listener is set.
            View temp = internalFindViewById(R.id.planName);
            if (temp!= null) {
                temp.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        planName();
                    }

                }
                );
            }
        }
    }

}
