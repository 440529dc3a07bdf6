/*
 * Subclass that carries out SettingActivity's annotations: onCreate builds prefs and the finder
 * and requests the no-title feature while its own notifier is installed, then sets the layout.
 * Each setContentView overload fires the notifier, which calls onViewChanged to look up views,
 * fill the two text view lists, attach click listeners and finally call afterViews. IntentBuilder_
 * starts this class from a context, a framework fragment or a support fragment.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.controller.FinderController_;
import com.dratatix.heb.zhidabustravel.util.Prefs_;

import java.util.ArrayList;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingActivity_
    extends SettingActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; the listener registered in init_ attaches to it because it
     * is the installed notifier at that moment.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * init_ runs before super.onCreate and before any content is set, because the window feature
     * must be requested first; the previous notifier is restored before setContentView, which then
     * fires only this instance's notifier.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.fragment_setting);
    }

    /**
     * Lets onViewChanged find views through the HasViews interface.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Creates the preference wrapper, registers this activity for view change events, obtains the
     * finder controller and requests the no-title window feature.
     */
    private void init_(Bundle savedInstanceState) {
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        fc = FinderController_.getInstance_(this);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Each overload notifies after the content is set, so fields are rebound and afterViews runs
     * again whenever content is replaced.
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
     * Entry points for building a start intent; see IntentBuilder_.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    /**
     * Binds each field by id, adds only views that exist to the two lists, and attaches a click
     * listener to each handler view that is found; views absent from the layout stay null and get
     * no listener.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        showBtnTxt = ((TextView) hasViews.internalFindViewById(R.id.showBtnTxt));
        changeTextSize = ((TextView) hasViews.internalFindViewById(R.id.changeTextSize));
        currentSize = ((TextView) hasViews.internalFindViewById(R.id.currentSize));
        currentSkin = ((TextView) hasViews.internalFindViewById(R.id.currentSkin));
        currentVersion = ((TextView) hasViews.internalFindViewById(R.id.currentVersion));
        logoutBtn = ((Button) hasViews.internalFindViewById(R.id.logoutBtn));
        showBtn = ((ImageView) hasViews.internalFindViewById(R.id.showBtn));
        changeTextSizeIv = ((ImageView) hasViews.internalFindViewById(R.id.changeTextSizeIv));
        changeSkinIv = ((ImageView) hasViews.internalFindViewById(R.id.changeSkinIv));
        versionUpdateIv = ((ImageView) hasViews.internalFindViewById(R.id.versionUpdateIv));
        downQrImg = ((RelativeLayout) hasViews.internalFindViewById(R.id.downQrImg));
        ArrayList<TextView> list_textViews = new ArrayList<TextView>();
        // changeSkin and versionUpdate are needed only for the list, so they are held in locals.
        TextView view_changeSkin = ((TextView) hasViews.internalFindViewById(R.id.changeSkin));
        TextView view_versionUpdate = ((TextView) hasViews.internalFindViewById(R.id.versionUpdate));
        ArrayList<TextView> list_textViews16 = new ArrayList<TextView>();
        View view_sizeLayout = hasViews.internalFindViewById(R.id.sizeLayout);
        View view_updateLayout = hasViews.internalFindViewById(R.id.updateLayout);
        View view_rlCodeLayout = hasViews.internalFindViewById(R.id.rlCodeLayout);
        View view_btnTxtLayout = hasViews.internalFindViewById(R.id.btnTxtLayout);
        View view_skinLayout = hasViews.internalFindViewById(R.id.skinLayout);
        // The order of these adds fixes the list order: changeTextSize, showBtnTxt, changeSkin,
        // versionUpdate.
        if (changeTextSize!= null) {
            list_textViews.add(changeTextSize);
        }
        if (showBtnTxt!= null) {
            list_textViews.add(showBtnTxt);
        }
        if (view_changeSkin!= null) {
            list_textViews.add(view_changeSkin);
        }
        if (view_versionUpdate!= null) {
            list_textViews.add(view_versionUpdate);
        }
        if (currentSize!= null) {
            list_textViews16 .add(currentSize);
        }
        if (currentSkin!= null) {
            list_textViews16 .add(currentSkin);
        }
        if (currentVersion!= null) {
            list_textViews16 .add(currentVersion);
        }
        if (view_sizeLayout!= null) {
            view_sizeLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    sizeLayout();
                }

            }
            );
        }
        if (downQrImg!= null) {
            downQrImg.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    downQrImg();
                }

            }
            );
        }
        if (view_updateLayout!= null) {
            view_updateLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    updateLayout();
                }

            }
            );
        }
        if (view_rlCodeLayout!= null) {
            view_rlCodeLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rlCodeLayout();
                }

            }
            );
        }
        if (view_btnTxtLayout!= null) {
            view_btnTxtLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    btnTxtLayout();
                }

            }
            );
        }
        if (view_skinLayout!= null) {
            view_skinLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    skinLayout();
                }

            }
            );
        }
        if (logoutBtn!= null) {
            logoutBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    logoutBtn();
                }

            }
            );
        }
        {
            // The lists are assigned only after every lookup, so afterViews sees them complete.
            textViews = list_textViews;
            textViews16 = list_textViews16;
        }
        {
            // afterViews runs last, once every field and listener is in place, since it reads
            // these views.
            afterViews();
        }
    }

    /**
     * Builds an intent that opens SettingActivity_ and keeps the fragment it was given, so a
     * result can go back to that fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SettingActivity_.class);
        }

        /**
         * getActivity supplies the context; the fragment is kept for startForResult.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SettingActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SettingActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Picks the starter in order: support fragment, then framework fragment (with options from
         * Jelly Bean on), then an Activity context through ActivityCompat; a context that is not
         * an Activity cannot take a result, so it only starts the activity.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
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
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // The returned object holds the context for calls made after the start.
            return new PostActivityStarter(context);
        }

    }

}
