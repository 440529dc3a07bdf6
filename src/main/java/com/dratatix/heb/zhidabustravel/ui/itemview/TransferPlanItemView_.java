/*
 * Subclass of TransferPlanItemView that inflates item_transfer_new into itself, then fills the
 * base class's view fields, view lists and click handlers through AndroidAnnotations'
 * OnViewChangedNotifier. Each constructor runs init_, which creates the Prefs_ and registers this
 * view on its own notifier. Inflation in onFinishInflate then fires that notifier, which calls
 * onViewChanged. The build factories create an instance and call onFinishInflate themselves, so
 * rows made in code need build, because a bare constructor never inflates the layout.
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

public final class TransferPlanItemView_ extends TransferPlanItemView
                                          implements HasViews, OnViewChangedListener {

  /**
   * Guards onFinishInflate so the layout is inflated and the views bound once, even when both
   * build and the framework call it.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public TransferPlanItemView_(Context context) {
      super(context);
      init_();
  }

  public TransferPlanItemView_(Context context, AttributeSet attrs) {
      super(context, attrs);
      init_();
  }

  public TransferPlanItemView_(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      init_();
  }

  /**
   * No XML parent inflates this view here, so onFinishInflate is called directly to inflate and
   * bind the layout before the instance is returned.
   */
  public static TransferPlanItemView build(Context context) {
      TransferPlanItemView_ instance = new TransferPlanItemView_(context);
      instance.onFinishInflate();
      return instance;
  }

  @Override
  public void onFinishInflate() {
      if (!alreadyInflated_) {
          alreadyInflated_ = true;
          // Inflating before notifying matters, because onViewChanged looks up the children this
          // call adds.
          inflate(getContext(), R.layout.item_transfer_new, this);
          onViewChangedNotifier_.notifyViewChanged(this);
      }
      super.onFinishInflate();
  }

  private void init_() {
      // The notifier is static and shared: swapping in this view's own notifier makes the
      // registration land on it, and restoring the previous one leaves other views under
      // construction unaffected.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
      prefs = new Prefs_(getContext());
      OnViewChangedNotifier.registerOnViewChangedListener(this);
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  /**
   * Lookups made for onViewChanged search this view's own hierarchy.
   */
  @Override
  public <T extends View> T internalFindViewById(int id) {
      return findViewById(id);
  }

   public static TransferPlanItemView build(Context context, AttributeSet attrs) {
        TransferPlanItemView_ instance = new  TransferPlanItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
   }
 
   public static TransferPlanItemView build(Context context, AttributeSet attrs, int defStyle) {
        TransferPlanItemView_ instance = new  TransferPlanItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
   }
 
  /**
   * Runs after inflation: it assigns every child field, builds the three view lists and attaches
   * the click handlers.
   */
  @Override
  public void onViewChanged(HasViews hasViews) {
      planName = (TextView) hasViews.internalFindViewById(R.id.planName);
      planDesc = (TextView) hasViews.internalFindViewById(R.id.planDesc);
      stopFlag = (TextView) hasViews.internalFindViewById(R.id.stopFlag);
      planName_tip = (TextView) hasViews.internalFindViewById(R.id.planName_tip);
      collectBtn = (ImageButton) hasViews.internalFindViewById(R.id.collectBtn);
      tagLayout = (LinearLayout) hasViews.internalFindViewById(R.id.tagLayout);
      layout1 = (LinearLayout) hasViews.internalFindViewById(R.id.layout1);
      collectLayout = (LinearLayout) hasViews.internalFindViewById(R.id.collectLayout);
      ll = (LinearLayout) hasViews.internalFindViewById(R.id.ll);
      layout2 = (RelativeLayout) hasViews.internalFindViewById(R.id.layout2);
      line = hasViews.internalFindViewById(R.id.line);
      upBorder = hasViews.internalFindViewById(R.id.upBorder);
      bottomBorder = hasViews.internalFindViewById(R.id.bottomBorder);
      leftBorder = hasViews.internalFindViewById(R.id.leftBorder);
      rightBorder = hasViews.internalFindViewById(R.id.rightBorder);
      timeTag = (TextView) hasViews.internalFindViewById(R.id.timeTag);
      stationTag = (TextView) hasViews.internalFindViewById(R.id.stationTag);
      walkTag = (TextView) hasViews.internalFindViewById(R.id.walkTag);
      jimia = (TextView) hasViews.internalFindViewById(R.id.jimia);
      jizhana = (TextView) hasViews.internalFindViewById(R.id.jizhana);
      item = (RelativeLayout) hasViews.internalFindViewById(R.id.item);
      collectText = (TextView) hasViews.internalFindViewById(R.id.collectText);

      java.util.List<android.view.View> list_views = new ArrayList<>();
      java.util.List<android.widget.TextView> list_textViews12 = new ArrayList<>();
      java.util.List<android.widget.TextView> list_textViews14 = new ArrayList<>();

      // Only views the layout actually holds are added, so a list may be shorter than the number
      // of ids in its annotation.
      if (R.id.line != -1 && line != null) {
          list_views.add(line);
      }
      if (R.id.upBorder != -1 && upBorder != null) {
          list_views.add(upBorder);
      }
      if (R.id.bottomBorder != -1 && bottomBorder != null) {
          list_views.add(bottomBorder);
      }
      if (R.id.leftBorder != -1 && leftBorder != null) {
          list_views.add(leftBorder);
      }
      if (R.id.rightBorder != -1 && rightBorder != null) {
          list_views.add(rightBorder);
      }
      if (R.id.timeTag != -1 && timeTag != null) {
          list_textViews12.add(timeTag);
      }
      if (R.id.stationTag != -1 && stationTag != null) {
          list_textViews12.add(stationTag);
      }
      if (R.id.walkTag != -1 && walkTag != null) {
          list_textViews12.add(walkTag);
      }
      if (R.id.stopFlag != -1 && stopFlag != null) {
          list_textViews14.add(stopFlag);
      }
      if (R.id.planDesc != -1 && planDesc != null) {
          list_textViews14.add(planDesc);
      }
      if (R.id.collectText != -1 && collectText != null) {
          list_textViews14.add(collectText);
      }
      // Clicks go to the base class's annotated collectBtn and planName methods.
      if (collectBtn != null) {
          collectBtn.setOnClickListener(new OnClickListener() {
              @Override
              public void onClick(View view) {
                  TransferPlanItemView_.this.collectBtn();
              }
          });
      }
      if (planName != null) {
          planName.setOnClickListener(new OnClickListener() {
              @Override
              public void onClick(View view) {
                  TransferPlanItemView_.this.planName();
              }
          });
      }
      // The lists are assigned last, replacing any earlier ones, so setViewColor and the text-size
      // calls see only the views that were found.
      views = list_views;
      textViews12 = list_textViews12;
      textViews14 = list_textViews14;
  }

}
