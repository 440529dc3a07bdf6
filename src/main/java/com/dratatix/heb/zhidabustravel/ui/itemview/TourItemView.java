/*
 * Row view for one scenic spot on a tour line: bind shows the spot's name and distance and
 * installs a click handler on the row container. A click copies the saved user location and
 * address from Prefs_ into the shared DataMemoryInstance as the trip start, and the spot's
 * coordinates and address as the trip end. It then starts TransferPlanActivity_ with the Context
 * kept at construction. The annotated fields are filled in only after inflation, so bind must not
 * be called before then.
 */
package com.dratatix.heb.zhidabustravel.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.db.DataMemoryInstance;
import com.dratatix.heb.zhidabustravel.model.json.JsonTourLineDetailData;
import com.dratatix.heb.zhidabustravel.ui.activity.TransferPlanActivity_;
import com.dratatix.heb.zhidabustravel.util.Prefs_;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EViewGroup(R.layout.item_tour)
public class TourItemView extends FrameLayout {

    @Pref
    Prefs_ prefs;
    @ViewById
    TextView tourLineLook;
    @ViewById(R.id.tourll)
    LinearLayout tourll;
    Context mContext;

    public TourItemView(Context context) {
        super(context);
        this.mContext=context;
    }

    public TourItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext=context;
    }

    public TourItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext=context;
    }

    /**
     * Each call replaces the row's click listener, so a reused row routes to the most recently
     * bound spot; spotBean is final so that listener can capture it.
     */
    public void bind(JsonTourLineDetailData jsonTourLineDetailData, int position) {

        final JsonTourLineDetailData.ScenicSpotBean spotBean = jsonTourLineDetailData.getScenicSpot();

        tourLineLook.setText(spotBean.getName() + " " + spotBean.getDistance());

        tourll.setOnClickListener(new OnClickListener() {
            // Prefs are read when the row is tapped rather than when it is bound, so the start
            // reflects the location saved most recently.
            @Override
            public void onClick(View v) {
                // Coordinates are stored in the prefs as raw double bits
                LatLng startLatLan = new LatLng(Double.longBitsToDouble(prefs.latitude().get()), Double.longBitsToDouble(prefs.lonitude().get()));
                DataMemoryInstance.getInstance().startLatLan = startLatLan;
                DataMemoryInstance.getInstance().startAddress = prefs.address().get();

                LatLng endLatLan = new LatLng(spotBean.getLat(), spotBean.getLon());
                DataMemoryInstance.getInstance().endLatLan = endLatLan;
                DataMemoryInstance.getInstance().endAddress = spotBean.getAddress();
                TransferPlanActivity_.intent(mContext).start();
            }
        });
    }
}
