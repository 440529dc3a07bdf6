/*
 * Adds view binding, dependency setup, click wiring and thread dispatch to HomeFragment by
 * subclassing it. onCreate runs init_ to fill prefs, lineDao and fc and to register this fragment
 * with its own view-change notifier. onCreateView keeps the root view in contentView_.
 * onViewCreated then fires onViewChanged, which looks up the widgets, attaches click listeners and
 * calls afterViews. doUi is re-posted to the UI thread, and both line-detail lookups run on
 * BackgroundExecutor; each calls the superclass method to do the work.
 */
package com.dratatix.heb.zhidabustravel.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.controller.FinderController_;
import com.dratatix.heb.zhidabustravel.db.dao.impl.LineDaoImpl_;
import com.dratatix.heb.zhidabustravel.model.db.DBLineModel;
import com.dratatix.heb.zhidabustravel.util.Prefs_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeFragment_
    extends HomeFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view returned by onCreateView; every lookup in internalFindViewById goes through it, so
     * it must be set before onViewChanged runs and is cleared in onDestroyView.
     */
    private View contentView_;
    /**
     * Per-fragment notifier; only listeners registered while it is installed in onCreate receive
     * its notifyViewChanged call.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Entry point for creating the fragment; FragmentBuilder_.build returns a HomeFragment_
     * carrying the builder's arguments.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier so the registerOnViewChangedListener call in init_
        // attaches to it rather than to whatever notifier was active.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so prefs, lineDao and fc are already set when
        // HomeFragment.onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the previous notifier so later registrations by other components do not land on
        // this fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // If the superclass supplies no view, fragment_home is inflated with attachToRoot false;
        // the fragment manager attaches it to the container itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_home, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root and bound widgets stops the fragment from holding a destroyed view
        // hierarchy. After this, internalFindViewById returns null until the next onCreateView.
        contentView_ = null;
        viewpager = null;
        linearLayout = null;
        home_weather = null;
        scanView = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Each collaborator is built from the host activity, so init_ must run only while the
        // fragment is attached.
        prefs = new Prefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        lineDao = LineDaoImpl_.getInstance_(getActivity());
        fc = FinderController_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on the listener registered in init_ (this fragment). Widget binding
        // and afterViews therefore happen only after super.onViewCreated has finished.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root, so every binding receives
        // null and the null checks in onViewChanged skip that widget.
        if (contentView_ == null) {
            return null;
        }
        // Unchecked cast; a view of the wrong type only fails when the caller's cast is applied.
        return ((T) contentView_.findViewById(id));
    }

    @Override
    void doUi(final List<DBLineModel> list) {
        // Posts the superclass doUi to the main thread, with delay 0, so callers on background
        // threads can hand over results.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HomeFragment_.super.doUi(list);
            }

        }
        , 0);
    }

    void getLineDetail(final String uuid) {
        // Runs the superclass lookup on BackgroundExecutor with no delay, so the database query
        // and any server fallback stay off the caller's thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    HomeFragment_.super.getLineDetail(uuid);
                } catch (Throwable e) {
                    // Background exceptions would otherwise end inside the executor; passing them
                    // to the default uncaught handler reports them the same way as an uncaught
                    // crash.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    void getLineDetailFromServer(final String uuid) {
        // Same background wrapping as getLineDetail, used for the server request.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    HomeFragment_.super.getLineDetailFromServer(uuid);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        viewpager = ((ViewPager) hasViews.internalFindViewById(R.id.viewpager));
        linearLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.linearLayout));
        home_weather = ((TextView) hasViews.internalFindViewById(R.id.home_weather));
        scanView = ((ImageView) hasViews.internalFindViewById(R.id.scanView));
        // Gathers the homeTxt views in the fixed order 1, 3, 4, 7, 9, 10, skipping any that are
        // absent. Indices therefore shift: if homeTxt3 is missing, homeTxt4 sits at index 1 and
        // the list holds 5 entries.
        ArrayList<TextView> list_textViews_18 = new ArrayList<TextView>();
        TextView view_homeTxt1 = ((TextView) hasViews.internalFindViewById(R.id.homeTxt1));
        TextView view_homeTxt3 = ((TextView) hasViews.internalFindViewById(R.id.homeTxt3));
        TextView view_homeTxt4 = ((TextView) hasViews.internalFindViewById(R.id.homeTxt4));
        TextView view_homeTxt7 = ((TextView) hasViews.internalFindViewById(R.id.homeTxt7));
        TextView view_homeTxt9 = ((TextView) hasViews.internalFindViewById(R.id.homeTxt9));
        TextView view_homeTxt10 = ((TextView) hasViews.internalFindViewById(R.id.homeTxt10));
        View view_transfer = hasViews.internalFindViewById(R.id.transfer);
        View view_news = hasViews.internalFindViewById(R.id.news);
        View view_lineComment = hasViews.internalFindViewById(R.id.lineComment);
        View view_myCollect = hasViews.internalFindViewById(R.id.myCollect);
        View view_setting = hasViews.internalFindViewById(R.id.setting);
        View view_line = hasViews.internalFindViewById(R.id.line);
        View view_station = hasViews.internalFindViewById(R.id.station);
        View view_searchBusBtn = hasViews.internalFindViewById(R.id.searchBusBtn);
        if (view_homeTxt1 != null) {
            list_textViews_18 .add(view_homeTxt1);
        }
        if (view_homeTxt3 != null) {
            list_textViews_18 .add(view_homeTxt3);
        }
        if (view_homeTxt4 != null) {
            list_textViews_18 .add(view_homeTxt4);
        }
        if (view_homeTxt7 != null) {
            list_textViews_18 .add(view_homeTxt7);
        }
        if (view_homeTxt9 != null) {
            list_textViews_18 .add(view_homeTxt9);
        }
        if (view_homeTxt10 != null) {
            list_textViews_18 .add(view_homeTxt10);
        }
        // Each click listener is attached only when its view exists in the layout; the handler
        // forwards to the matching HomeFragment method with no arguments.
        if (view_transfer!= null) {
            view_transfer.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeFragment_.this.transfer();
                }

            }
            );
        }
        if (view_news!= null) {
            view_news.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeFragment_.this.news();
                }

            }
            );
        }
        if (view_lineComment!= null) {
            view_lineComment.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeFragment_.this.lineComment();
                }

            }
            );
        }
        if (view_myCollect!= null) {
            view_myCollect.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeFragment_.this.myCollect();
                }

            }
            );
        }
        if (view_setting!= null) {
            view_setting.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeFragment_.this.setting();
                }

            }
            );
        }
        // Uses the scanView field bound above rather than a local lookup; the handler calls
        // scanView().
        if (scanView!= null) {
            scanView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeFragment_.this.scanView();
                }

            }
            );
        }
        if (view_line!= null) {
            view_line.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeFragment_.this.line();
                }

            }
            );
        }
        if (view_station!= null) {
            view_station.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeFragment_.this.station();
                }

            }
            );
        }
        if (view_searchBusBtn!= null) {
            view_searchBusBtn.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeFragment_.this.searchBusBtn();
                }

            }
            );
        }
        // Assigned last, with afterViews called after it, so afterViews sees every bound field,
        // the text-view list and all click listeners already in place.
        textViews18 = list_textViews_18;
        afterViews();
    }

    /**
     * Builder that passes its accumulated arguments Bundle to a new HomeFragment_ instance.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, HomeFragment>
    {


        @Override
        public HomeFragment build() {
            HomeFragment_ fragment_ = new HomeFragment_();
            // Arguments are set before the fragment is returned, so they can be read in onCreate
            // and later lifecycle methods.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
