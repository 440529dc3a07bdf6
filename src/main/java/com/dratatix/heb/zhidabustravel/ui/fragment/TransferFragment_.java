/*
 * Concrete subclass of TransferFragment that does the wiring its annotations ask for: injecting
 * prefs, DAOs and the finder controller, binding views, attaching click, touch and item-click
 * listeners, and moving annotated methods onto the right thread. During onCreate it installs its
 * own OnViewChangedNotifier so init_ registers this fragment as listener; onViewCreated then fires
 * that notifier, which runs onViewChanged to bind views and finally calls afterViews.
 * onDestroyView clears every bound view reference. doUi is posted to the UI thread, while
 * getLineDetail and getLineDetailFromServer run on the background executor.
 */
package com.dratatix.heb.zhidabustravel.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.controller.FinderController_;
import com.dratatix.heb.zhidabustravel.db.dao.impl.LineDaoImpl_;
import com.dratatix.heb.zhidabustravel.db.dao.impl.PBusHistoryDaoImpl_;
import com.dratatix.heb.zhidabustravel.model.db.DBLineModel;
import com.dratatix.heb.zhidabustravel.model.db.DBPBusHistoryModel;
import com.dratatix.heb.zhidabustravel.util.Prefs_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TransferFragment_
    extends TransferFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; onViewCreated fires it so onViewChanged runs once views exist.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view returned by onCreateView; null before creation and after onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Temporarily makes this fragment's notifier the current one so
        // registerOnViewChangedListener in init_ registers on it; the previous notifier is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection runs before super.onCreate, so prefs, DAOs, fc and afterInject are ready
        // before the parent's onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no content view exists, so lookups before onCreateView or after
        // onDestroyView yield null.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Uses the parent's view if it returns one; otherwise inflates fragment_transfer without
        // attaching it, with container only supplying layout params.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_transfer, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // References are cleared after super.onDestroyView so they are not held past the view's
        // lifetime; they are bound again in onViewChanged.
        super.onDestroyView();
        contentView_ = null;
        start = null;
        end = null;
        titleName = null;
        rightBtn = null;
        historyList = null;
        p_bus_nav = null;
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new Prefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both DAOs and the controller come from getInstance_ lookups with the activity, not from
        // new instances here.
        lineDao = LineDaoImpl_.getInstance_(getActivity());
        historyDao = PBusHistoryDaoImpl_.getInstance_(getActivity());
        fc = FinderController_.getInstance_(getActivity());
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged with this fragment as the HasViews, after the parent's
        // onViewCreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Each binding or listener is guarded by a null check, so a view missing from the layout is
     * skipped rather than causing a crash.
     */
    public void onViewChanged(HasViews hasViews) {
        start = ((TextView) hasViews.internalFindViewById(R.id.start));
        end = ((TextView) hasViews.internalFindViewById(R.id.end));
        titleName = ((TextView) hasViews.internalFindViewById(R.id.titleName));
        rightBtn = ((TextView) hasViews.internalFindViewById(R.id.rightBtn));
        historyList = ((ListView) hasViews.internalFindViewById(R.id.historyList));
        p_bus_nav = ((GridView) hasViews.internalFindViewById(R.id.p_bus_nav));
        // These four views are only given listeners and are not stored in fields.
        View view_history_clean = hasViews.internalFindViewById(R.id.history_clean);
        View view_changeLayout = hasViews.internalFindViewById(R.id.changeLayout);
        View view_locationLayout = hasViews.internalFindViewById(R.id.locationLayout);
        View view_totalLayout = hasViews.internalFindViewById(R.id.totalLayout);
        if (view_history_clean!= null) {
            view_history_clean.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TransferFragment_.this.history_clean();
                }

            }
            );
        }
        if (rightBtn!= null) {
            rightBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TransferFragment_.this.rightBtn();
                }

            }
            );
        }
        if (start!= null) {
            start.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TransferFragment_.this.start();
                }

            }
            );
        }
        if (end!= null) {
            end.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TransferFragment_.this.end();
                }

            }
            );
        }
        if (view_changeLayout!= null) {
            view_changeLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TransferFragment_.this.changeLayout();
                }

            }
            );
        }
        if (view_locationLayout!= null) {
            view_locationLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TransferFragment_.this.locationLayout();
                }

            }
            );
        }
        if (view_totalLayout!= null) {
            view_totalLayout.setOnTouchListener(new View.OnTouchListener() {


                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    TransferFragment_.this.totalLayout(view);
                    // Returning true consumes every touch on the outer layout after calling
                    // totalLayout.
                    return true;
                }

            }
            );
        }
        if (historyList!= null) {
            historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Casts the adapter item to DBPBusHistoryModel, so the list adapter must hold
                    // that type.
                    TransferFragment_.this.historyList(((DBPBusHistoryModel) parent.getAdapter().getItem(position)));
                }

            }
            );
        }
        // Runs only after all views and listeners are bound.
        afterViews();
    }

    @Override
    void doUi(final List<DBLineModel> list) {
        // Posts the parent's doUi to the UI thread with zero delay, so callers on background
        // threads may call doUi directly.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TransferFragment_.super.doUi(list);
            }

        }
        , 0L);
    }

    @Override
    void getLineDetail(final String uuid) {
        // The parent's getLineDetail runs on a background thread, so this call returns before the
        // work is done.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    TransferFragment_.super.getLineDetail(uuid);
                } catch (Throwable e) {
                    // Any exception from the background work is handed to the default
                    // uncaught-exception handler instead of being lost.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void getLineDetailFromServer(final String uuid) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    TransferFragment_.super.getLineDetailFromServer(uuid);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds TransferFragment_ instances and attaches the collected arguments Bundle.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, TransferFragment>
    {


        @Override
        public TransferFragment build() {
            TransferFragment_ fragment_ = new TransferFragment_();
            // Arguments must be set before the fragment is attached, which is why build does it at
            // construction.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
