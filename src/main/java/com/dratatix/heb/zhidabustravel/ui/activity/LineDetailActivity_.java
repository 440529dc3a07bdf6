/*
 * Builds and wires up the bus line detail screen on top of LineDetailActivity. onCreate creates
 * the prefs, finder controller and collect DAO, reads the "title" extra and asks for a window with
 * no title bar. It then inflates the layout, which leads to onViewChanged: that method binds every
 * view field, attaches click handlers, groups text views into lists and finally calls afterViews.
 * The drawing overrides send their parent methods to other threads. The *Ui methods,
 * showBusPositionOnMap, takeScreenshot and hide run on the main thread, some after a delay, while
 * drawPath, drawStation and drawBus run in the background. IntentBuilder_ builds the launch intent
 * from a Context or from either kind of Fragment.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.controller.FinderController_;
import com.dratatix.heb.zhidabustravel.db.dao.impl.CollectDaoImpl_;
import com.dratatix.heb.zhidabustravel.model.json.JsonBusRealTimeData;
import com.dratatix.heb.zhidabustravel.ui.view.swipemenulistview.SwipeMenuListView;
import com.dratatix.heb.zhidabustravel.util.Prefs_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Acts as its parent's view binder through HasViews and OnViewChangedListener, and replaces
 * several parent methods with versions that change threads.
 */
public final class LineDetailActivity_
    extends LineDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * The same key is written by IntentBuilder_.title and read by injectExtras_, so the sender and
     * this screen always agree on it.
     */
    public final static String TITLE_EXTRA = "title";
    /**
     * Owned by this instance. Listeners registered while it is the current notifier are stored
     * here and told when the content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one, so the registerOnViewChangedListener
        // call inside init_ lands on it. The previous notifier is put back once super.onCreate
        // returns, so later registrations elsewhere are not routed here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the injected fields and extras already exist when the
        // parent's onCreate runs. It also requests the window feature before any content is set,
        // which Android requires.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged and then onViewChanged, so afterViews runs
        // inside onCreate, after the parent's onCreate has finished.
        setContentView(R.layout.activity_line_detail_new);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so the type the caller expects decides the result. If the found
        // view has another type, a ClassCastException is thrown at the caller's assignment.
        return ((T) findViewById(id));
    }

    /**
     * Registers this activity as the view listener before the content view exists, and reads the
     * extras before afterViews can use the title.
     */
    private void init_(Bundle savedInstanceState) {
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        fc = FinderController_.getInstance_(this);
        collectDao = CollectDaoImpl_.getInstance_(this);
        injectExtras_();
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Every setContentView overload notifies the listeners, so the view fields are bound again
     * whichever way content is set.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Each intent overload returns a fresh builder, which targets LineDetailActivity_ and not the
     * parent class.
     */
    public static LineDetailActivity_.IntentBuilder_ intent(Context context) {
        return new LineDetailActivity_.IntentBuilder_(context);
    }

    public static LineDetailActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new LineDetailActivity_.IntentBuilder_(fragment);
    }

    public static LineDetailActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new LineDetailActivity_.IntentBuilder_(fragment);
    }

    /**
     * Any id that is missing from the current layout leaves its field null. The null checks below
     * then skip those views, so no listener is attached and they are left out of the lists.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        txtQishizhan = ((TextView) hasViews.internalFindViewById(R.id.txtQishizhan));
        txtZhongdianzhan = ((TextView) hasViews.internalFindViewById(R.id.txtZhongdianzhan));
        txtShouche = ((TextView) hasViews.internalFindViewById(R.id.txtShouche));
        txtMoche = ((TextView) hasViews.internalFindViewById(R.id.txtMoche));
        collectText = ((TextView) hasViews.internalFindViewById(R.id.collectText));
        shareText = ((TextView) hasViews.internalFindViewById(R.id.shareText));
        txtTwo = ((TextView) hasViews.internalFindViewById(R.id.txtTwo));
        upStr = ((TextView) hasViews.internalFindViewById(R.id.upStr));
        downStr = ((TextView) hasViews.internalFindViewById(R.id.downStr));
        txtLvche = ((TextView) hasViews.internalFindViewById(R.id.txtLvche));
        txtLvchegongli = ((TextView) hasViews.internalFindViewById(R.id.txtLvchegongli));
        txtHongche = ((TextView) hasViews.internalFindViewById(R.id.txtHongche));
        txtHongchegongli = ((TextView) hasViews.internalFindViewById(R.id.txtHongchegongli));
        txtHuangche = ((TextView) hasViews.internalFindViewById(R.id.txtHuangche));
        txtHuangchegongli = ((TextView) hasViews.internalFindViewById(R.id.txtHuangchegongli));
        collectImg = ((ImageView) hasViews.internalFindViewById(R.id.collectImg));
        imgTwo = ((ImageView) hasViews.internalFindViewById(R.id.imgTwo));
        shareImg = ((ImageView) hasViews.internalFindViewById(R.id.shareImg));
        upImg = ((ImageView) hasViews.internalFindViewById(R.id.upImg));
        downImg = ((ImageView) hasViews.internalFindViewById(R.id.downImg));
        map = ((ImageView) hasViews.internalFindViewById(R.id.map));
        upline = ((RelativeLayout) hasViews.internalFindViewById(R.id.upline));
        downline = ((RelativeLayout) hasViews.internalFindViewById(R.id.downline));
        rlytTop1 = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlytTop1));
        rlytTop2 = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlytTop2));
        currentCarInfoLay = ((LinearLayout) hasViews.internalFindViewById(R.id.currentCarInfoLay));
        llyt_1 = ((LinearLayout) hasViews.internalFindViewById(R.id.llyt_1));
        llyt_2 = ((LinearLayout) hasViews.internalFindViewById(R.id.llyt_2));
        llyt_3 = ((LinearLayout) hasViews.internalFindViewById(R.id.llyt_3));
        chousileLlyt = ((LinearLayout) hasViews.internalFindViewById(R.id.chousileLlyt));
        zoomInBtn = ((Button) hasViews.internalFindViewById(R.id.zoomInBtn));
        zoomOutBtn = ((Button) hasViews.internalFindViewById(R.id.zoomOutBtn));
        mapView = ((MapView) hasViews.internalFindViewById(R.id.mapView));
        listview = ((SwipeMenuListView) hasViews.internalFindViewById(R.id.listview));
        verticalSeekbar = ((VerticalSeekBar) hasViews.internalFindViewById(R.id.verticalSeekbar));
        listviewRl = ((RelativeLayout) hasViews.internalFindViewById(R.id.listviewRl));
        mm = ((RelativeLayout) hasViews.internalFindViewById(R.id.mm));
        ll = ((LinearLayout) hasViews.internalFindViewById(R.id.ll));
        viewLine = hasViews.internalFindViewById(R.id.viewLine);
        typeBtn = ((ImageButton) hasViews.internalFindViewById(R.id.typeBtn));
        trafficBtn = ((ImageButton) hasViews.internalFindViewById(R.id.trafficBtn));
        {
            // Builds three groups. start and end go only into textViews16. upStr, downStr,
            // collectText and shareText go into both textViews14 and btnTextviews, and txtTwo goes
            // only into btnTextviews. start and end are cast to TextView, so the layout must
            // declare them as text views.
            ArrayList<TextView> list_textViews16 = new ArrayList<TextView>();
            ArrayList<TextView> list_textViews14 = new ArrayList<TextView>();
            ArrayList<TextView> list_btnTextviews = new ArrayList<TextView>();
            // These four views are looked up only here and kept in locals, because they are used
            // only to fill a list or to attach a click listener.
            View view_start = hasViews.internalFindViewById(R.id.start);
            View view_end = hasViews.internalFindViewById(R.id.end);
            View view_locationBtn = hasViews.internalFindViewById(R.id.locationBtn);
            View view_imgOne = hasViews.internalFindViewById(R.id.imgOne);
            {
                if (view_start != null) {
                    list_textViews16.add(((TextView) view_start));
                }
                if (view_end != null) {
                    list_textViews16.add(((TextView) view_end));
                }
                if (upStr != null) {
                    list_textViews14.add(upStr);
                    list_btnTextviews.add(upStr);
                }
                if (downStr != null) {
                    list_textViews14.add(downStr);
                    list_btnTextviews.add(downStr);
                }
                if (collectText != null) {
                    list_textViews14.add(collectText);
                    list_btnTextviews.add(collectText);
                }
                if (shareText != null) {
                    list_textViews14.add(shareText);
                    list_btnTextviews.add(shareText);
                }
                if (txtTwo != null) {
                    list_btnTextviews.add(txtTwo);
                }
                // Each click listener below forwards to the parent method of the same name and
                // drops the clicked View argument.
                if (imgTwo != null) {
                    imgTwo.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            LineDetailActivity_.this.imgTwo();
                        }

                    }
                    );
                }
                if (typeBtn!= null) {
                    typeBtn.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            LineDetailActivity_.this.typeBtn();
                        }

                    }
                    );
                }
                if (view_locationBtn!= null) {
                    view_locationBtn.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            LineDetailActivity_.this.locationBtn();
                        }

                    }
                    );
                }
                if (trafficBtn!= null) {
                    trafficBtn.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            LineDetailActivity_.this.trafficBtn();
                        }

                    }
                    );
                }
                if (zoomInBtn!= null) {
                    zoomInBtn.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            LineDetailActivity_.this.zoomInBtn();
                        }

                    }
                    );
                }
                if (zoomOutBtn!= null) {
                    zoomOutBtn.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            LineDetailActivity_.this.zoomOutBtn();
                        }

                    }
                    );
                }
                if (view_imgOne != null) {
                    view_imgOne.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            LineDetailActivity_.this.imgOne();
                        }

                    }
                    );
                }
                // Only the row position is passed on; the parent view, row view and row id are
                // ignored.
                if (listview!= null) {
                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            LineDetailActivity_.this.listview(position);
                        }

                    }
                    );
                }
                // The lists are assigned even when they are empty, so after onViewChanged these
                // three fields are never null.
                this.textViews16 = list_textViews16;
                this.textViews14 = list_textViews14;
                this.btnTextviews = list_btnTextviews;
            }
        }
        // Called last, so that all view fields, lists and listeners are in place before the
        // parent's setup logic runs.
        afterViews();
    }

    /**
     * getExtras is null when the intent has no extras. If the key is missing, title keeps its
     * previous value rather than being reset.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(TITLE_EXTRA)) {
                title = extras_.getString(TITLE_EXTRA);
            }
        }
    }

    /**
     * Reads the extras again, so title follows any intent that is passed through setIntent, for
     * example from onNewIntent.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Passes the parent method to UiThreadExecutor so that it runs on the main thread, which
     * callers on background threads rely on for map updates.
     */
    @Override
    void drawPathUi(final PolylineOptions option) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LineDetailActivity_.super.drawPathUi(option);
            }

        }
        , 0);
    }

    /**
     * Same delivery to the main thread as drawPathUi, here for a station marker.
     */
    @Override
    void drawStationUi(final MarkerOptions marker) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LineDetailActivity_.super.drawStationUi(marker);
            }

        }
        , 0);
    }

    /**
     * The list reference is captured, not copied, so later changes to it by the caller show up
     * when the parent method runs.
     */
    @Override
    void showBusPositionOnMap(final List<JsonBusRealTimeData> list) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LineDetailActivity_.super.showBusPositionOnMap(list);
            }

        }
        , 0);
    }

    /**
     * Same delivery to the main thread, for a bus marker.
     */
    @Override
    void drawBusUi(final MarkerOptions markerOption) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LineDetailActivity_.super.drawBusUi(markerOption);
            }

        }
        , 0);
    }

    /**
     * Runs on the main thread 1000 ms after the call, so the screen has time to finish drawing
     * before it is captured.
     */
    @Override
    public void takeScreenshot() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LineDetailActivity_.super.takeScreenshot();
            }

        }
        , 1000);
    }

    /**
     * Runs on the main thread after a 500 ms delay.
     */
    @Override
    void hide() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LineDetailActivity_.super.hide();
            }

        }
        , 500);
    }

    /**
     * Runs the parent's drawPath on a BackgroundExecutor thread, so the caller returns at once.
     */
    @Override
    void drawPath(final int index) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    LineDetailActivity_.super.drawPath(index);
                } catch (Throwable e) {
                    // Any Throwable is handed to the default uncaught exception handler instead of
                    // being swallowed, so errors still reach the app-wide handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Same background delivery and error forwarding as drawPath, here for stations.
     */
    @Override
    void drawStation(final int index) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    LineDetailActivity_.super.drawStation(index);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Runs in the background with the caller's list reference, so the list must not change while
     * drawing is in progress.
     */
    @Override
    void drawBus(final List<JsonBusRealTimeData> list) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    LineDetailActivity_.super.drawBus(list);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Holds at most one fragment, depending on the constructor used, and startForResult uses it to
     * choose who launches the activity.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<LineDetailActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LineDetailActivity_.class);
        }

        /**
         * The fragment's activity is used as the Context for the intent, and the fragment is kept
         * so the result goes back to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), LineDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), LineDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Checks launchers in this order: support fragment, then framework fragment, then an
         * Activity context. Any other Context falls back to startActivity, so requestCode is
         * ignored and no result comes back. For example, an application Context on SDK 21 calls
         * startActivity(intent, lastOptions).
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // startActivityForResult with an options Bundle needs SDK 16, so below that
                    // the options are dropped.
                    if (android.os.Build.VERSION.SDK_INT >= 16) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    }  else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // startActivity with options also needs SDK 16, so older devices launch
                        // without lastOptions.
                        if (android.os.Build.VERSION.SDK_INT >= 16) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Always returned, whichever launcher was used, so the caller can keep chaining calls
            // on the same Context.
            return new PostActivityStarter(context);
        }

        /**
         * Stores the title under TITLE_EXTRA and returns the builder for chaining, for example
         * intent(ctx).title("X").startForResult(1).
         */
        public LineDetailActivity_.IntentBuilder_ title(String title) {
            return super.extra(TITLE_EXTRA, title);
        }

    }

}
