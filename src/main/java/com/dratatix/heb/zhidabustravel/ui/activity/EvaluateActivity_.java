/*
 * Subclass of EvaluateActivity that fills in its fields, view bindings, click handlers and
 * threading. onCreate installs a private OnViewChangedNotifier, injects prefs, the
 * FinderController and the "index" extra, and then sets the layout. setContentView then fires
 * onViewChanged, which looks up the views, attaches listeners, builds the text-size view lists and
 * finally calls afterViews. initData, postEvaluateToServer and uploadFile are moved onto a
 * background executor, while initViews and afterEvaluate are posted to the UI thread.
 * IntentBuilder_ builds launch intents carrying the index extra and starts the screen from a
 * Context, a framework Fragment or a support Fragment.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.controller.FinderController_;
import com.dratatix.heb.zhidabustravel.ui.view.RatingBar;
import com.dratatix.heb.zhidabustravel.util.Prefs_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.BackgroundExecutor.Task;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EvaluateActivity_
    extends EvaluateActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered during init_ so that setContentView can notify them. It is
     * the active global notifier only while init_ and super.onCreate run.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Extras key that injectExtras_ reads and IntentBuilder_.index writes, so both sides must use
     * this same constant.
     */
    public final static String INDEX_EXTRA = "index";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing this activity's notifier first means the registerOnViewChangedListener call
        // in init_ attaches to it. The previous notifier is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate so that prefs, fc, index and the no-title window
        // feature are all set before any base-class code in onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier is restored. This still triggers onViewChanged,
        // because the overridden setContentView notifies onViewChangedNotifier_ directly.
        setContentView(R.layout.activity_evaluate);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The result is cast to whatever type the caller assigns it to, so a wrong type only fails
        // with a ClassCastException at the caller.
        return ((T) findViewById(id));
    }

    /**
     * Assigns prefs and fc, registers this activity as the view-change listener, reads the index
     * extra and requests the no-title window.
     */
    private void init_(Bundle savedInstanceState) {
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        fc = FinderController_.getInstance_(this);
        injectExtras_();
        // A window feature request only takes effect before content is set. This is why init_ is
        // called ahead of super.onCreate and setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Each setContentView overload notifies only after the layout is attached, so onViewChanged
     * can find the new views. Every call re-runs the whole binding, including afterViews.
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
     * Start points for opening this screen. Chain index() on the returned builder, then start it
     * or call startForResult.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds the fields declared in EvaluateActivity. findViewById returns null for ids that
        // are not in the current layout, so the null checks below skip those views.
        this.lineName = ((TextView) hasViews.internalFindViewById(R.id.lineName));
        this.lineDir = ((TextView) hasViews.internalFindViewById(R.id.lineDir));
        this.photo = ((TextView) hasViews.internalFindViewById(R.id.photo));
        this.record = ((TextView) hasViews.internalFindViewById(R.id.record));
        this.video = ((TextView) hasViews.internalFindViewById(R.id.video));
        this.change = ((ImageView) hasViews.internalFindViewById(R.id.change));
        this.choosePhoto = ((ImageView) hasViews.internalFindViewById(R.id.choosePhoto));
        this.chooseRecord = ((ImageView) hasViews.internalFindViewById(R.id.chooseRecord));
        this.chooseVideo = ((ImageView) hasViews.internalFindViewById(R.id.chooseVideo));
        this.getVideo = ((ImageView) hasViews.internalFindViewById(R.id.getVideo));
        this.getRecord = ((ImageView) hasViews.internalFindViewById(R.id.getRecord));
        this.content = ((EditText) hasViews.internalFindViewById(R.id.content));
        this.name = ((EditText) hasViews.internalFindViewById(R.id.name));
        this.numEdit = ((EditText) hasViews.internalFindViewById(R.id.numEdit));
        this.onStation = ((TextView) hasViews.internalFindViewById(R.id.onStation));
        this.outStation = ((TextView) hasViews.internalFindViewById(R.id.outStation));
        this.onTime = ((TextView) hasViews.internalFindViewById(R.id.onTime));
        this.outTime = ((TextView) hasViews.internalFindViewById(R.id.outTime));
        this.date = ((TextView) hasViews.internalFindViewById(R.id.date));
        this.ratingBar = ((RatingBar) hasViews.internalFindViewById(R.id.ratingBar));
        this.scrollLayout = ((ScrollView) hasViews.internalFindViewById(R.id.scrollLayout));
        this.photoLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.photoLayout));
        this.recordLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.recordLayout));
        this.videoLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.videoLayout));
        // tvList16 and tvList14 gather TextViews and etList14 gathers EditTexts for the base
        // class. A view is added only when found, so none of the lists holds nulls.
        List<TextView> tvList16 = new ArrayList<TextView>();
        TextView nameStrView = ((TextView) hasViews.internalFindViewById(R.id.nameStr));
        TextView dirStrView = ((TextView) hasViews.internalFindViewById(R.id.dirStr));
        TextView onStationTipView = ((TextView) hasViews.internalFindViewById(R.id.onStationTip));
        TextView outStationTipView = ((TextView) hasViews.internalFindViewById(R.id.outStationTip));
        TextView onTimeTipView = ((TextView) hasViews.internalFindViewById(R.id.onTimeTip));
        TextView outTimeTipView = ((TextView) hasViews.internalFindViewById(R.id.outTimeTip));
        TextView dateTipView = ((TextView) hasViews.internalFindViewById(R.id.dateTip));
        List<TextView> tvList14 = new ArrayList<TextView>();
        TextView nameTipView = ((TextView) hasViews.internalFindViewById(R.id.nameTip));
        TextView numTipView = ((TextView) hasViews.internalFindViewById(R.id.numTip));
        List<EditText> etList14 = new ArrayList<EditText>();
        // These views serve only as click targets and are not kept in fields.
        View chooseOnStationView = hasViews.internalFindViewById(R.id.chooseOnStation);
        View chooseOutStationView = hasViews.internalFindViewById(R.id.chooseOutStation);
        View chooseOnTimeView = hasViews.internalFindViewById(R.id.chooseOnTime);
        View chooseOutTimeView = hasViews.internalFindViewById(R.id.chooseOutTime);
        View dateLayoutView = hasViews.internalFindViewById(R.id.dateLayout);
        View rightBtnView = hasViews.internalFindViewById(R.id.rightBtn);
        View layoutView = hasViews.internalFindViewById(R.id.layout);
        if (nameStrView!= null) {
            tvList16.add(nameStrView);
        }
        if (this.lineName!= null) {
            tvList16.add(this.lineName);
        }
        if (dirStrView!= null) {
            tvList16.add(dirStrView);
        }
        if (this.lineDir!= null) {
            tvList16.add(this.lineDir);
        }
        if (onStationTipView!= null) {
            tvList16.add(onStationTipView);
        }
        if (this.onStation!= null) {
            tvList16.add(this.onStation);
        }
        if (outStationTipView!= null) {
            tvList16.add(outStationTipView);
        }
        if (this.outStation!= null) {
            tvList16.add(this.outStation);
        }
        if (onTimeTipView!= null) {
            tvList16.add(onTimeTipView);
        }
        if (this.onTime!= null) {
            tvList16.add(this.onTime);
        }
        if (outTimeTipView!= null) {
            tvList16.add(outTimeTipView);
        }
        if (this.outTime!= null) {
            tvList16.add(this.outTime);
        }
        if (dateTipView!= null) {
            tvList16.add(dateTipView);
        }
        if (this.date!= null) {
            tvList16.add(this.date);
        }
        // photo, video and record each join tvList16 and also get a click handler that calls the
        // base method of the same name.
        if (this.photo!= null) {
            tvList16.add(this.photo);
            this.photo.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    EvaluateActivity_.this.photo();
                }

            }
            );
        }
        if (this.video!= null) {
            tvList16.add(this.video);
            this.video.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    EvaluateActivity_.this.video();
                }

            }
            );
        }
        if (this.record!= null) {
            tvList16.add(this.record);
            this.record.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    EvaluateActivity_.this.record();
                }

            }
            );
        }
        if (nameTipView!= null) {
            tvList14.add(nameTipView);
        }
        if (numTipView!= null) {
            tvList14.add(numTipView);
        }
        if (this.name!= null) {
            etList14.add(this.name);
        }
        if (this.numEdit!= null) {
            etList14.add(this.numEdit);
        }
        if (this.change!= null) {
            this.change.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    EvaluateActivity_.this.change();
                }

            }
            );
        }
        if (chooseOnStationView!= null) {
            chooseOnStationView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    EvaluateActivity_.this.chooseOnStation();
                }

            }
            );
        }
        if (chooseOutStationView!= null) {
            chooseOutStationView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    EvaluateActivity_.this.chooseOutStation();
                }

            }
            );
        }
        if (chooseOnTimeView!= null) {
            chooseOnTimeView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    EvaluateActivity_.this.chooseOnTime();
                }

            }
            );
        }
        if (chooseOutTimeView!= null) {
            chooseOutTimeView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    EvaluateActivity_.this.chooseOutTime();
                }

            }
            );
        }
        if (dateLayoutView!= null) {
            dateLayoutView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    EvaluateActivity_.this.dateLayout();
                }

            }
            );
        }
        if (rightBtnView!= null) {
            rightBtnView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    EvaluateActivity_.this.rightBtn();
                }

            }
            );
        }
        if (this.choosePhoto!= null) {
            this.choosePhoto.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    EvaluateActivity_.this.choosePhoto();
                }

            }
            );
        }
        if (this.chooseRecord!= null) {
            this.chooseRecord.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    EvaluateActivity_.this.chooseRecord();
                }

            }
            );
        }
        if (this.chooseVideo!= null) {
            this.chooseVideo.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    EvaluateActivity_.this.chooseVideo();
                }

            }
            );
        }
        // Returning true from onTouch marks every touch on this view as handled after layout(view)
        // sees it, so the view's own onTouchEvent does not run for those events.
        if (layoutView!= null) {
            layoutView.setOnTouchListener(new OnTouchListener() {


                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    EvaluateActivity_.this.layout(view);
                    return true;
                }

            }
            );
        }
        // The lists are assigned only after every view is collected. afterViews is called last so
        // that it sees all bound fields and lists.
        this.textViews16 = tvList16;
        this.textViews14 = tvList14;
        this.editTexts14 = etList14;
        afterViews();
    }

    /**
     * When there are no extras or the key is absent, index keeps its current value; on first
     * creation that is the field default.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(INDEX_EXTRA)) {
                index = ((int) extras_.getInt(INDEX_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras so index follows the new intent. If the new intent lacks the key,
        // the old index stays.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches by request code. 1001 goes to onPhotoCaptureResult and 1002 to
        // onPhotoAlbumResult, 2001 and 2002 go to the record handlers, and 3001 and 3002 go to the
        // video handlers. Any other code is ignored. The photo-capture handler receives only the
        // result code, not the Intent.
        switch (requestCode) {
            case   1001 :
                onPhotoCaptureResult(resultCode);
                break;
            case   1002 :
                onPhotoAlbumResult(resultCode, data);
                break;
            case   2001 :
                onRecordCaptureResult(resultCode, data);
                break;
            case   2002 :
                onRecordAlbumResult(resultCode, data);
                break;
            case   3001 :
                onVideoCaptureResult(resultCode, data);
                break;
            case   3002 :
                onVideoAlbumResult(resultCode, data);
                break;
        }
    }

    @Override
    void initViews() {
        // Queues the base initViews on the UI thread with zero delay, so it can be requested from
        // any thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EvaluateActivity_.super.initViews();
            }

        }
        , 0);
    }

    @Override
    void afterEvaluate() {
        // Runs the base afterEvaluate on the UI thread 1000 ms after this call.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EvaluateActivity_.super.afterEvaluate();
            }

        }
        , 1000);
    }

    @Override
    void initData() {
        // Runs the base initData on a background thread. Any Throwable goes to the default
        // uncaught-exception handler instead of reaching the caller, which has already returned.
        BackgroundExecutor.execute(new Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    EvaluateActivity_.super.initData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void postEvaluateToServer() {
        // Runs the base postEvaluateToServer on a background thread with the same exception
        // handover as initData.
        BackgroundExecutor.execute(new Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    EvaluateActivity_.super.postEvaluateToServer();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * evaluateId is final so the task can capture it. The base upload runs on a background thread
     * after this method has returned.
     */
    @Override
    void uploadFile(final String evaluateId) {
        BackgroundExecutor.execute(new Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    EvaluateActivity_.super.uploadFile(evaluateId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds an Intent aimed at EvaluateActivity_. The fragment constructors take the context from
     * fragment.getActivity() and keep the fragment so that results can be delivered to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<EvaluateActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, EvaluateActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), EvaluateActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), EvaluateActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Chooses the launcher in this order: support Fragment, then framework Fragment, then an
         * Activity context, then a plain Context. Only the plain-Context branch ignores
         * requestCode, because it calls startActivity. lastOptions are passed by the framework
         * calls only on Jelly Bean or later, and never in the support-fragment branch.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        if (VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores index as an int extra under INDEX_EXTRA; injectExtras_ reads it back when the
         * activity starts.
         */
        public EvaluateActivity_.IntentBuilder_ index(int index) {
            return super.extra(INDEX_EXTRA, index);
        }

    }

}
