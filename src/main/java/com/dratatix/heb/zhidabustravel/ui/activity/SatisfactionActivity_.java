/*
 * Completes SatisfactionActivity by creating its preferences and finder controller, requesting a
 * window feature and setting its layout, then binding its views once the content is set. Each
 * setContentView overload tells a notifier, which calls onViewChanged. That method looks up views
 * by id, fills the text and edit lists, attaches click and touch listeners, and finally calls
 * afterViews. afterEvaluate is re-posted to the UI thread and postSatisfactionToServer runs on a
 * background executor. The nested builder makes intents that open this activity from a context or
 * fragment, optionally for a result.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.controller.FinderController_;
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

public final class SatisfactionActivity_
    extends SatisfactionActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; listeners reach it only while it is the static current notifier,
     * which onCreate arranges around init_ and super.onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier makes the registerOnViewChangedListener call in init_ attach
        // here. Restoring the previous one afterwards keeps the static slot as it was. init_ runs
        // before super.onCreate, so prefs and fc already exist when the parent's onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored; the overridden setContentView then fires
        // notifyViewChanged, which is what calls onViewChanged.
        setContentView(R.layout.activity_satisfaction);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked generic lets callers assign the result straight to any View subtype; an id
        // whose view has another type fails with ClassCastException at that assignment.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        fc = FinderController_.getInstance_(this);
        // A window feature must be requested before content is set, which holds because init_ runs
        // before the setContentView call in onCreate.
        supportRequestWindowFeature(1);
    }

    @Override
    public void setContentView(int layoutResID) {
        // All three overloads notify after setting content, so views are rebound however the
        // content is supplied.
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
     * Three entry points, one per caller kind; the builder remembers a fragment so startForResult
     * can route the result back to it.
     */
    public static SatisfactionActivity_.IntentBuilder_ intent(Context context) {
        return new SatisfactionActivity_.IntentBuilder_(context);
    }

    public static SatisfactionActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SatisfactionActivity_.IntentBuilder_(fragment);
    }

    public static SatisfactionActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SatisfactionActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned even when the lookup returns null, so a layout without an id leaves
        // that field null for the parent's code.
        scrollview = hasViews.internalFindViewById(R.id.scrollview);
        listLayout = hasViews.internalFindViewById(R.id.listLayout);
        lineNameList = hasViews.internalFindViewById(R.id.lineNameList);
        normalImg = hasViews.internalFindViewById(R.id.normalImg);
        specialImg = hasViews.internalFindViewById(R.id.specialImg);
        inputLineName = hasViews.internalFindViewById(R.id.inputLineName);
        name = hasViews.internalFindViewById(R.id.name);
        numEdit = hasViews.internalFindViewById(R.id.numEdit);
        content = hasViews.internalFindViewById(R.id.content);
        starLayout1 = hasViews.internalFindViewById(R.id.starLayout1);
        starLayout2 = hasViews.internalFindViewById(R.id.starLayout2);
        starLayout3 = hasViews.internalFindViewById(R.id.starLayout3);
        starLayout4 = hasViews.internalFindViewById(R.id.starLayout4);
        starLayout5 = hasViews.internalFindViewById(R.id.starLayout5);
        starLayout6 = hasViews.internalFindViewById(R.id.starLayout6);
        starLayout7 = hasViews.internalFindViewById(R.id.starLayout7);
        degree1 = hasViews.internalFindViewById(R.id.degree1);
        degree2 = hasViews.internalFindViewById(R.id.degree2);
        degree3 = hasViews.internalFindViewById(R.id.degree3);
        degree4 = hasViews.internalFindViewById(R.id.degree4);
        degree5 = hasViews.internalFindViewById(R.id.degree5);
        degree6 = hasViews.internalFindViewById(R.id.degree6);
        degree7 = hasViews.internalFindViewById(R.id.degree7);
        BtnCommit = hasViews.internalFindViewById(R.id.BtnCommit);
        {
            // Collects up to 17 views in a fixed order: line-name tip, normal, special, seven star
            // labels, then seven degree views. Null lookups are skipped, so a missing id shortens
            // the list and shifts later indexes.
            List<TextView> list_ = new ArrayList<>();
            TextView view_lineNameTip = ((TextView) hasViews.internalFindViewById(R.id.lineNameTip));
            TextView view_normal = ((TextView) hasViews.internalFindViewById(R.id.normal));
            TextView view_special = ((TextView) hasViews.internalFindViewById(R.id.special));
            TextView view_starTxt1 = ((TextView) hasViews.internalFindViewById(R.id.starTxt1));
            TextView view_starTxt2 = ((TextView) hasViews.internalFindViewById(R.id.starTxt2));
            TextView view_starTxt3 = ((TextView) hasViews.internalFindViewById(R.id.starTxt3));
            TextView view_starTxt4 = ((TextView) hasViews.internalFindViewById(R.id.starTxt4));
            TextView view_starTxt5 = ((TextView) hasViews.internalFindViewById(R.id.starTxt5));
            TextView view_starTxt6 = ((TextView) hasViews.internalFindViewById(R.id.starTxt6));
            TextView view_starTxt7 = ((TextView) hasViews.internalFindViewById(R.id.starTxt7));
            {
                // Holds content first, then inputLineName, again only when non-null.
                List<EditText> list1 = new ArrayList<>();
                if (view_lineNameTip != null) {
                    list_.add(view_lineNameTip);
                }
                if (view_normal != null) {
                    list_.add(view_normal);
                }
                if (view_special != null) {
                    list_.add(view_special);
                }
                if (view_starTxt1 != null) {
                    list_.add(view_starTxt1);
                }
                if (view_starTxt2 != null) {
                    list_.add(view_starTxt2);
                }
                if (view_starTxt3 != null) {
                    list_.add(view_starTxt3);
                }
                if (view_starTxt4 != null) {
                    list_.add(view_starTxt4);
                }
                if (view_starTxt5 != null) {
                    list_.add(view_starTxt5);
                }
                if (view_starTxt6 != null) {
                    list_.add(view_starTxt6);
                }
                if (view_starTxt7 != null) {
                    list_.add(view_starTxt7);
                }
                if (degree1 != null) {
                    list_.add(degree1);
                }
                if (degree2 != null) {
                    list_.add(degree2);
                }
                if (degree3 != null) {
                    list_.add(degree3);
                }
                if (degree4 != null) {
                    list_.add(degree4);
                }
                if (degree5 != null) {
                    list_.add(degree5);
                }
                if (degree6 != null) {
                    list_.add(degree6);
                }
                if (degree7 != null) {
                    list_.add(degree7);
                }
                if (content != null) {
                    list1.add(content);
                }
                if (inputLineName != null) {
                    list1.add(inputLineName);
                }
                // Fresh list objects replace the previous ones each time onViewChanged runs.
                textViews16 = list_;
                editTexts16 = list1;
            }
        }
        {
            // Second group: name and number tips as text views, with name and numEdit as the
            // matching edits, in that order.
            List<TextView> list_ = new ArrayList<>();
            TextView view_nameTip = ((TextView) hasViews.internalFindViewById(R.id.nameTip));
            TextView view_numTip = ((TextView) hasViews.internalFindViewById(R.id.numTip));
            {
                List<EditText> list1 = new ArrayList<>();
                if (view_nameTip != null) {
                    list_.add(view_nameTip);
                }
                if (view_numTip != null) {
                    list_.add(view_numTip);
                }
                if (name != null) {
                    list1.add(name);
                }
                if (numEdit != null) {
                    list1.add(numEdit);
                }
                textViews14 = list_;
                editTexts14 = list1;
            }
        }
        // These three views are used only to attach listeners and are not kept in fields.
        View view_normalWeather = hasViews.internalFindViewById(R.id.normalWeather);
        View view_specialWeather = hasViews.internalFindViewById(R.id.specialWeather);
        View view_totalLayout = hasViews.internalFindViewById(R.id.totalLayout);
        if (view_normalWeather!= null) {
            // Each listener forwards to the parent's method of the same name. A listener is
            // attached only when its view exists, so a missing id just leaves that action unwired.
            view_normalWeather.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SatisfactionActivity_.this.normalWeather();
                }

            });
        }
        if (view_specialWeather!= null) {
            view_specialWeather.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SatisfactionActivity_.this.specialWeather();
                }

            });
        }
        if (BtnCommit!= null) {
            BtnCommit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SatisfactionActivity_.this.BtnCommit();
                }

            });
        }
        if (view_totalLayout!= null) {
            // Returning true marks every touch that reaches this layout as handled, so the
            // layout's own onTouchEvent never sees it. totalLayout gets the touched view.
            view_totalLayout.setOnTouchListener(new View.OnTouchListener() {


                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    SatisfactionActivity_.this.totalLayout(view);
                    return true;
                }

            });
        }
        // Called last, after every field, list and listener above is set, so afterViews can rely
        // on them.
        afterViews();
    }

    @Override
    void afterEvaluate() {
        // Empty id and zero delay post the parent's afterEvaluate to the main-thread handler, so
        // the call returns before that body runs and it always runs on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SatisfactionActivity_.super.afterEvaluate();
            }

        }
        , 0L);
    }

    @Override
    void postSatisfactionToServer() {
        // The parent's body runs on a BackgroundExecutor thread with no delay, so the caller
        // returns at once and must not expect the post to have finished.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    SatisfactionActivity_.super.postSatisfactionToServer();
                } catch (Throwable e) {
                    // A failure is handed to the default uncaught-exception handler on the worker
                    // thread rather than thrown back to the caller, who has already returned.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SatisfactionActivity_.IntentBuilder_>
    {

        /**
         * At most one of these two is set, by the matching constructor; both stay null when built
         * from a plain context.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SatisfactionActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must be attached, since its host activity becomes the builder's
            // context.
            super(fragment.getActivity(), SatisfactionActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SatisfactionActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Routing order: support fragment, then platform fragment, then an Activity context,
            // then any other context. The fragment routes send the result to that fragment's
            // onActivityResult.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The overload taking an options bundle exists only from Jelly Bean, so older
                    // devices drop lastOptions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive results, so requestCode is ignored
                        // here and a plain start is made.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Returned for every route, wrapping the builder's context so callers can chain
            // follow-up calls after the launch.
            return new PostActivityStarter(context);
        }

    }

}
