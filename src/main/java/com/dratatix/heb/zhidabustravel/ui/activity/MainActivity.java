package com.dratatix.heb.zhidabustravel.ui.activity;

import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.dratatix.heb.zhidabustravel.R;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

/**
 * The main screen: a frame for the pages and, under it, the bar of tabs.
 */
@EActivity(R.layout.activity_main)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class MainActivity extends BaseActivity {
    @ViewById
    LinearLayout openLayout;

    public void showOpenLayout() {
        openLayout.setVisibility(View.VISIBLE);
    }

    public void closeOpenLayout() {
        openLayout.setVisibility(View.GONE);
    }
}
