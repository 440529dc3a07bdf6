/*
 * Subclass that inflates item_transfer_line_detail, fills the annotated fields of
 * TransferPlanItemLineDetailView and wires its click handlers. The constructors call init_, which
 * creates prefs and registers this view with its own notifier. Inflation happens once in
 * onFinishInflate, which fires that notifier and so calls onViewChanged to look up every view by
 * id. The static build methods construct an instance and call onFinishInflate directly, so the
 * returned view is already populated.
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

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TransferPlanItemLineDetailView_ extends TransferPlanItemLineDetailView implements HasViews, OnViewChangedListener {

    /**
     * Makes sure onFinishInflate inflates the layout at most once, whether build or the framework
     * calls it first.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Holds this instance's registered listener so the views can be bound after inflation.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TransferPlanItemLineDetailView_(Context context) {
        super(context);
        init_();
    }

    public TransferPlanItemLineDetailView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TransferPlanItemLineDetailView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * A view created in code would not have onFinishInflate called, so build calls it to inflate
     * and bind the views before returning.
     */
    public static TransferPlanItemLineDetailView build(Context context) {
        TransferPlanItemLineDetailView_ instance = new TransferPlanItemLineDetailView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Inflates into this view and then tells the notifier, which runs onViewChanged on the new
        // child views.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_transfer_line_detail, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The super call runs on every call, even when inflation is skipped.
        super.onFinishInflate();
    }

    /**
     * Runs in every constructor, before any inflation.
     */
    private void init_() {
        // The global notifier is swapped for this instance's one so that the registration lands
        // here. The old notifier is restored afterwards so other views are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefs = new Prefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Gives onViewChanged a lookup by id over this view's children.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * build overloads that pass attributes and a default style through to the matching
     * constructor.
     */
    public static TransferPlanItemLineDetailView build(Context context, AttributeSet attrs) {
        TransferPlanItemLineDetailView_ instance = new TransferPlanItemLineDetailView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TransferPlanItemLineDetailView build(Context context, AttributeSet attrs, int defStyle) {
        TransferPlanItemLineDetailView_ instance = new TransferPlanItemLineDetailView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Assigns each field from its id. An id missing from the layout leaves that field null.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        planName = ((TextView) hasViews.internalFindViewById(R.id.planName));
        planDesc = ((TextView) hasViews.internalFindViewById(R.id.planDesc));
        stopFlag = ((TextView) hasViews.internalFindViewById(R.id.stopFlag));
        planName_tip = ((TextView) hasViews.internalFindViewById(R.id.planName_tip));
        txtContent = ((TextView) hasViews.internalFindViewById(R.id.txtContent));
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
        // The three lists get only the views that were found, in the order given in the
        // annotations. An id that is absent just makes its list shorter.
        ArrayList<View> list_views = new ArrayList<View>();
        ArrayList<TextView> list_textViews12 = new ArrayList<TextView>();
        ArrayList<TextView> list_textViews14 = new ArrayList<TextView>();
        if (line != null) {
            list_views.add(line);
        }
        if (upBorder != null) {
            list_views.add(upBorder);
        }
        if (bottomBorder != null) {
            list_views.add(bottomBorder);
        }
        if (leftBorder != null) {
            list_views.add(leftBorder);
        }
        if (rightBorder != null) {
            list_views.add(rightBorder);
        }
        if (timeTag != null) {
            list_textViews12.add(timeTag);
        }
        if (stationTag != null) {
            list_textViews12.add(stationTag);
        }
        if (walkTag != null) {
            list_textViews12.add(walkTag);
        }
        if (stopFlag != null) {
            list_textViews14.add(stopFlag);
        }
        if (planDesc != null) {
            list_textViews14.add(planDesc);
        }
        if (collectText != null) {
            list_textViews14.add(collectText);
        }
        // Clicks are wired only when the view exists, and they call the base class handlers.
        if (collectBtn != null) {
            collectBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    TransferPlanItemLineDetailView_.this.collectBtn();
                }
            });
        }
        if (planName != null) {
            planName.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    TransferPlanItemLineDetailView_.this.planName();
                }
            });
        }
        // The lists replace any earlier ones, so a rebind reflects only the views found this time.
        views = list_views;
        textViews12 = list_textViews12;
        textViews14 = list_textViews14;
    }
}
