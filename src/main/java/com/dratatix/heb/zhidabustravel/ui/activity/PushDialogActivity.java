/*
 * Displays a pushed message with a title, message text and a confirm button. afterViews scales the
 * fonts from the stored size preference, reads the "msg" string extra from the launching intent
 * and shows it. Tapping the confirm button closes the activity.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import android.app.Activity;
import android.view.Window;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabustravel.util.Prefs_;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.annotations.sharedpreferences.Pref;

@WindowFeature(Window.FEATURE_NO_TITLE)
@EActivity(R.layout.dialog_message)
public class PushDialogActivity extends Activity {

    /**
     * The title and confirm button views are collected into one list so they are scaled together
     * with the same base size of 18.
     */
    @ViewsById({R.id.title, R.id.confirmBtn})
    List<TextView> textViews;

    @ViewById
    TextView text;

    @Pref
    Prefs_ prefs;

    private String msg;

    @AfterViews
    void afterViews() {

        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), text, 16f);
        ChangeTxtSizeUtil.textViewsChange(prefs.sysTxtSize().get(), textViews, 18f);

        msg = getIntent().getStringExtra("msg");
        text.setText(msg);
    }

    @Click
    void confirmBtn() {

        finish();
    }


}
