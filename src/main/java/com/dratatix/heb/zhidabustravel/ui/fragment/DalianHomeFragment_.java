/*
 * Extends DalianHomeFragment with its setup and threading. onCreate fills prefs, lineDao and fc,
 * and onCreateView inflates fragment_dalian_home when the parent returns no view. Once the view
 * exists, onViewCreated fires the notifier, which binds widgets, wires clicks to the parent's
 * handlers and calls afterViews. doUi is moved onto the UI thread, and the two line-detail loads
 * are moved onto a background executor. onDestroyView clears the view fields so no stale widget
 * survives into the next view.
 */
package com.dratatix.heb.zhidabustravel.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.controller.FinderController_;
import com.dratatix.heb.zhidabustravel.db.dao.impl.LineDaoImpl_;
import com.dratatix.heb.zhidabustravel.model.db.DBLineModel;
import com.dratatix.heb.zhidabustravel.util.Prefs_;
import com.dratatix.heb.zhidabustravel.util.TextMarquree;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DalianHomeFragment_
  extends DalianHomeFragment
  implements HasViews, OnViewChangedListener
{

  /**
   * Holds the listeners registered during init_; notifyViewChanged in onViewCreated calls back
   * onViewChanged on each of them.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before super.onCreate, so prefs, lineDao and fc are already set when the parent's
    // onCreate executes.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T
      extends View> T internalFindViewById(int id) {
    // Yields null before onCreateView and after onDestroyView, so any lookup outside a live view
    // returns null and onViewChanged skips that wiring.
    return ((T)(contentView_ == null ? null : contentView_.findViewById(id)));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A view from the parent takes precedence; the default layout is inflated with attachToRoot
    // false so it is not added to container here.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_dalian_home, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Cleared after super.onDestroyView so the parent can still reach the widgets while tearing
    // down.
    contentView_ = null;
    viewpager = null;
    linearLayout = null;
    home_weather = null;
    scanView = null;
    tvTilMsg = null;
  }

  private void init_(Bundle savedInstanceState) {
    prefs = new Prefs_(getActivity());
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    lineDao = LineDaoImpl_.getInstance_(getActivity());
    fc = FinderController_.getInstance_(getActivity());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fires once per created view, so after a view is recreated all widget fields and listeners
    // are bound again.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    viewpager = ((ViewPager) hasViews.internalFindViewById(R.id.viewpager));
    linearLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.linearLayout));
    home_weather = ((TextView) hasViews.internalFindViewById(R.id.home_weather));
    scanView = ((LinearLayout) hasViews.internalFindViewById(R.id.scanView));
    tvTilMsg = ((TextMarquree) hasViews.internalFindViewById(R.id.tvTilMsg));
    // Built in the fixed order homeTxt1, 3, 4, 7, 9, 10 with absent views skipped; if homeTxt4 is
    // missing the list has five entries and homeTxt7 sits at index 2.
    List<TextView> list_textViews18 = new ArrayList<TextView>();
    TextView view_homeTxt1 = ((TextView) hasViews.internalFindViewById(R.id.homeTxt1));
    TextView view_homeTxt3 = ((TextView) hasViews.internalFindViewById(R.id.homeTxt3));
    TextView view_homeTxt4 = ((TextView) hasViews.internalFindViewById(R.id.homeTxt4));
    TextView view_homeTxt7 = ((TextView) hasViews.internalFindViewById(R.id.homeTxt7));
    TextView view_homeTxt9 = ((TextView) hasViews.internalFindViewById(R.id.homeTxt9));
    TextView view_homeTxt10 = ((TextView) hasViews.internalFindViewById(R.id.homeTxt10));
    View view_homeNfc = hasViews.internalFindViewById(R.id.homeNfc);
    View view_news = hasViews.internalFindViewById(R.id.news);
    View view_around = hasViews.internalFindViewById(R.id.around);
    View view_lineComment = hasViews.internalFindViewById(R.id.lineComment);
    View view_setting = hasViews.internalFindViewById(R.id.setting);
    if (view_homeTxt1 != null) {
      list_textViews18.add(view_homeTxt1);
    }
    if (view_homeTxt3 != null) {
      list_textViews18.add(view_homeTxt3);
    }
    if (view_homeTxt4 != null) {
      list_textViews18.add(view_homeTxt4);
    }
    if (view_homeTxt7 != null) {
      list_textViews18.add(view_homeTxt7);
    }
    if (view_homeTxt9 != null) {
      list_textViews18.add(view_homeTxt9);
    }
    if (view_homeTxt10 != null) {
      list_textViews18.add(view_homeTxt10);
    }
    // Each listener is attached only when its view exists and simply forwards the click to the
    // matching method of the parent.
    if (view_homeNfc != null) {
      view_homeNfc.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          DalianHomeFragment_ .this.homeNfc();
        }

      }
      );
    }
    if (view_news != null) {
      view_news.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          DalianHomeFragment_ .this.news();
        }

      }
      );
    }
    if (view_around != null) {
      view_around.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          DalianHomeFragment_ .this.around();
        }

      }
      );
    }
    if (view_lineComment != null) {
      view_lineComment.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          DalianHomeFragment_ .this.lineComment();
        }

      }
      );
    }
    if (view_setting != null) {
      view_setting.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          DalianHomeFragment_ .this.setting();
        }

      }
      );
    }
    if (scanView!= null) {
      scanView.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          DalianHomeFragment_ .this.scanView();
        }

      }
      );
    }
    // Assigned before afterViews, which runs last so every field above is already bound when it
    // executes.
    textViews18 = list_textViews18;
    afterViews();
  }

  @Override
  void doUi(final List<DBLineModel> list) {
    // Posts the parent's doUi to the main thread with zero delay and returns at once, so callers
    // on any thread can use it.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        DalianHomeFragment_.super.doUi(list);
      }

    }
    , 0L);
  }

  @Override
  void getLineDetail(final String uuid) {
    // Returns immediately; the parent's work runs on the background executor, and any throwable is
    // passed to the default uncaught-exception handler instead of being lost.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


      @Override
      public void execute() {
        try {
          DalianHomeFragment_.super.getLineDetail(uuid);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  @Override
  void getLineDetailFromServer(final String uuid) {
    // Same pattern as getLineDetail: the parent's server fetch runs off the calling thread and
    // failures go to the default uncaught-exception handler.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


      @Override
      public void execute() {
        try {
          DalianHomeFragment_.super.getLineDetailFromServer(uuid);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  /**
   * Building through this subclass ensures the setup in onCreate and onViewChanged runs for
   * fragments created by the builder.
   */
  public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, DalianHomeFragment> {


    @Override
    public DalianHomeFragment build() {
      DalianHomeFragment_ fragment_ = new DalianHomeFragment_();
      // Passes the arguments bundle accumulated by FragmentBuilder to the new fragment.
      fragment_.setArguments(args);
      return fragment_;
    }

  }

}
