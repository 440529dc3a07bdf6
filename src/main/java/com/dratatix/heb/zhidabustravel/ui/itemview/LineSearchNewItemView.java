/*
 * Newer search-result row. It fills the line name, terminals and nearest stop from a route record,
 * then chooses which status texts and whether the signal icon are shown. Only a record whose open
 * flag is "1" gets live status. In that case a negative previousBus gives either a last-bus-passed
 * notice or a first-stop-not-departed notice. Otherwise the row shows the stop count or an
 * arriving notice.
 */
package com.dratatix.heb.zhidabustravel.ui.itemview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.model.json.FindRouteData;
import com.dratatix.heb.zhidabustravel.util.Prefs_;
import com.dratatix.heb.zhidabustravel.util.StringUtil;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EViewGroup(R.layout.item_search_line_dhc)
public class LineSearchNewItemView extends FrameLayout {

    @Pref
    Prefs_ prefs;

    @ViewById
    TextView lineName;
    @ViewById
    TextView lineDetail;
    @ViewById
    TextView nearStation;
    @ViewById
    TextView jizhana;
    @ViewById
    TextView distancetv1;
    @ViewById
    TextView distancetv2;
    @ViewById
    TextView distancetv3;
    @ViewById
    ImageView xinhao;

    public LineSearchNewItemView(Context context) {
        super(context);
    }

    public LineSearchNewItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineSearchNewItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind (FindRouteData model){
        lineName.setText(model.getName());
        lineDetail.setText(model.getStartStationName() + " - " + model.getEndStationName());
        nearStation.setText("附近站点：" + model.getNearestStationName() + " 约" + StringUtil.convertRice(model.getDistance()));

        // A null or any other open value falls to the else branch. That branch hides the signal
        // icon and every status view except distancetv3.
        if (model.getOpen() != null && "1".equals(model.getOpen())) {
            if (model.getPreviousBus() < 0) {
                // When afterLast is true, distancetv2 reads that the last bus's time has passed.
                // Otherwise it reads that the bus has not left the first stop. Both cases hide the
                // count and its two side labels.
                if (model.getAfterLast()) {
                    jizhana.setVisibility(View.INVISIBLE);
                    distancetv1.setVisibility(View.INVISIBLE);
                    distancetv3.setVisibility(View.INVISIBLE);
                    xinhao.setVisibility(View.VISIBLE);
                    distancetv2.setVisibility(View.VISIBLE);
                    distancetv2.setText("末班车\n时间已过");
                } else {
                    jizhana.setVisibility(View.INVISIBLE);
                    distancetv1.setVisibility(View.INVISIBLE);
                    distancetv3.setVisibility(View.INVISIBLE);
                    xinhao.setVisibility(View.VISIBLE);
                    distancetv2.setVisibility(View.VISIBLE);
                    distancetv2.setText("首站未发车");
                }
            } else {
                xinhao.setVisibility(View.VISIBLE);
                distancetv3.setVisibility(View.INVISIBLE);
                int busCount = model.getNearestStationNo() - model.getPreviousBus();
                // For example, nearest stop 5 with the previous bus at 4 gives busCount 1. A
                // positive previousBusDistance then shows the arriving notice instead of a number,
                // while a distance of 0 shows "1" with distancetv1.
                if (busCount == 1 && model.getPreviousBusDistance() > 0) {
                    //即将进站
                    distancetv1.setVisibility(View.INVISIBLE);
                    jizhana.setVisibility(View.INVISIBLE);
                    distancetv2.setVisibility(View.VISIBLE);
                    distancetv2.setText("即将进站");
                } else {
                    distancetv1.setVisibility(View.VISIBLE);
                    jizhana.setVisibility(View.VISIBLE);
                    distancetv2.setVisibility(View.INVISIBLE);
                    jizhana.setText(busCount+"");
                }

            }


        } else {
            jizhana.setVisibility(View.INVISIBLE);
            distancetv1.setVisibility(View.INVISIBLE);
            distancetv2.setVisibility(View.INVISIBLE);
            xinhao.setVisibility(View.INVISIBLE);
            distancetv3.setVisibility(View.VISIBLE);
        }


        // The animation starts even when xinhao was just hidden. The cast requires an
        // AnimationDrawable background for xinhao in item_search_line_dhc.
        AnimationDrawable animationDrawable = (AnimationDrawable) xinhao.getBackground();
        animationDrawable.start();
    }
}
