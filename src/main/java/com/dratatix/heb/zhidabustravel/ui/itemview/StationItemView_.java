/*
 * Extends StationItemView and wires it through the AndroidAnnotations runtime. Construction
 * injects a Prefs_ and the UuidDaoImpl_ instance. Inflating item_station triggers onViewChanged,
 * which binds the child views and groups them into lists. doUi and getNames are rerouted onto the
 * UI thread and a background executor. The build factories construct an instance and call
 * onFinishInflate themselves, because a view created in code gets no such callback from a layout
 * inflater. The view fields stay null until onFinishInflate has run once.
 */
package com.dratatix.heb.zhidabustravel.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.db.dao.impl.UuidDaoImpl_;
import com.dratatix.heb.zhidabustravel.model.db.DBStationModel;
import com.dratatix.heb.zhidabustravel.util.Prefs_;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StationItemView_ extends StationItemView implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate, so later calls skip inflation and view binding and only
     * forward to the superclass.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public StationItemView_(Context context) {
        super(context);
        init_();
    }

    public StationItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public StationItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static StationItemView build(Context context) {
        StationItemView_ instance = new StationItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_station, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps this view's notifier in as the static current one so the registration below
        // attaches this listener to it. The previous notifier is then restored, so views
        // constructed afterwards are not wired to this one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefs = new Prefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        uuidDao = UuidDaoImpl_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
            "unchecked",
            "TypeParameterUnusedInFormals"
    })
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static StationItemView build(Context context, AttributeSet attrs) {
        StationItemView_ instance = new StationItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static StationItemView build(Context context, AttributeSet attrs, int defStyle) {
        StationItemView_ instance = new StationItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Reads each child by id from the inflated layout; the four border views are assigned without
     * a cast and rely on the generic return type of internalFindViewById.
     */
    public void onViewChanged(HasViews hasViews) {
        stationName = ((TextView) hasViews.internalFindViewById(R.id.stationName));
        stationLine = ((TextView) hasViews.internalFindViewById(R.id.stationLine));
        stationDistance = ((TextView) hasViews.internalFindViewById(R.id.stationDistance));
        busStation = ((TextView) hasViews.internalFindViewById(R.id.busStation));
        line = ((View) hasViews.internalFindViewById(R.id.line));
        upBorder = hasViews.internalFindViewById(R.id.upBorder);
        bottomBorder = hasViews.internalFindViewById(R.id.bottomBorder);
        leftBorder = hasViews.internalFindViewById(R.id.leftBorder);
        rightBorder = hasViews.internalFindViewById(R.id.rightBorder);
        img1 = ((ImageView) hasViews.internalFindViewById(R.id.img1));
        img2 = ((ImageView) hasViews.internalFindViewById(R.id.img2));
        item = ((RelativeLayout) hasViews.internalFindViewById(R.id.item));
        layout1 = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout1));
        layout2 = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout2));

        // The lists are filled from non-null views only, so an id absent from the layout is
        // skipped rather than stored as null. With every id present, textViews16 holds busStation,
        // stationDistance and stationLine in that order, and views holds five entries.
        final ArrayList<TextView> textViews16Local = new ArrayList<TextView>();
        final ArrayList<View> viewsLocal = new ArrayList<View>();

        if (busStation != null) {
            textViews16Local.add(busStation);
        }
        if (stationDistance != null) {
            textViews16Local.add(stationDistance);
        }
        if (stationLine != null) {
            textViews16Local.add(stationLine);
        }
        if (line != null) {
            viewsLocal.add(line);
        }
        if (upBorder != null) {
            viewsLocal.add(upBorder);
        }
        if (bottomBorder != null) {
            viewsLocal.add(bottomBorder);
        }
        if (leftBorder != null) {
            viewsLocal.add(leftBorder);
        }
        if (rightBorder != null) {
            viewsLocal.add(rightBorder);
        }

        textViews16 = textViews16Local;
        views = viewsLocal;

    }

    @Override
    void doUi(final String name) {
        // Posts the superclass doUi to the UI thread with zero delay, so a caller on any thread
        // reaches the views through the main looper.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                StationItemView_.super.doUi(name);
            }
        }, 0L);
    }

    @Override
    void getNames(final DBStationModel model) {
        // Runs the superclass getNames on a background thread. Any Throwable it raises is handed
        // to the default uncaught exception handler with the worker thread as its source.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    StationItemView_.super.getNames(model);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
