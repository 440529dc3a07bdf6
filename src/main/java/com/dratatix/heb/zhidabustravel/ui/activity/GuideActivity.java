package com.dratatix.heb.zhidabustravel.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;

/**
 * The navigation screen, opened once Baidu navigation has planned a route (extra routePlanNode:
 * the start). The navigation stand-in plans nothing, so this screen only names itself.
 */
public class GuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        view.setText(R.string.guide);
        setContentView(view);
    }
}
