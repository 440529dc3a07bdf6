package com.dratatix.heb.zhidabustravel.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.navisdk.adapter.BNRouteGuideManager;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.ui.fragment.TransferFragment;

/**
 * The navigation screen, opened once Baidu navigation has planned a route: the start that the
 * extra routePlanNode names, over the navigation SDK's guidance view of that route.
 */
public class GuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BNRoutePlanNode start = (BNRoutePlanNode) getIntent().getSerializableExtra(TransferFragment.ROUTE_PLAN_NODE);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView from = new TextView(this);
        from.setText(getString(R.string.guide, start.getName()));
        page.addView(from);
        page.addView(BNRouteGuideManager.getInstance().onCreate(this, null));
        setContentView(page);
    }

    @Override
    protected void onDestroy() {
        BNRouteGuideManager.getInstance().onDestroy();
        super.onDestroy();
    }
}
