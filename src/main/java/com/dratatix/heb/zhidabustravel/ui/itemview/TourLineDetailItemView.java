/*
 * Detail card for one scenic spot: bind fills an image, a rating and the spot's text fields from
 * the ScenicSpotBean, and makes tourLineLook start route planning. A tap stores the user location
 * and address from Prefs_ as the start and the spot as the end in DataMemoryInstance. It then
 * opens TransferPlanActivity_ with the Context saved by the constructors.
 */
package com.dratatix.heb.zhidabustravel.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.db.DataMemoryInstance;
import com.dratatix.heb.zhidabustravel.model.json.JsonTourLineDetailData;
import com.dratatix.heb.zhidabustravel.ui.activity.TransferPlanActivity_;
import com.dratatix.heb.zhidabustravel.ui.view.RatingBar;
import com.dratatix.heb.zhidabustravel.util.Prefs_;
import com.dratatix.heb.zhidabustravel.util.StringUtil;
import com.squareup.picasso.Picasso;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EViewGroup(R.layout.item_tour_line_detail)
public class TourLineDetailItemView extends FrameLayout {

    @Pref
    Prefs_ prefs;
    @ViewById
    ImageView tourLineIv;
    @ViewById
    RatingBar ratingBar;
    @ViewById
    TextView name;
    @ViewById
    TextView summary;
    @ViewById
    TextView open;
    @ViewById
    TextView traffic;
    @ViewById
    TextView ticket;
    @ViewById
    TextView address;
    @ViewById
    TextView distance;
    @ViewById
    TextView tourLineLook;

    Context mContext;


    public TourLineDetailItemView(Context context) {
        super(context);
        mContext = context;
    }

    public TourLineDetailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public TourLineDetailItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public void bind(JsonTourLineDetailData jsonTourLineDetailData, int position) {
        final JsonTourLineDetailData.ScenicSpotBean spotBean = jsonTourLineDetailData.getScenicSpot();

        // The image URL is a fixed server base followed by the spot's image path after
        // StringUtil.filterImgUrl. Picasso loads it off the main thread and sets it on tourLineIv
        // when it arrives.
        Picasso.with(mContext)
                .load("http://203.0.113.10:48808" + StringUtil.filterImgUrl(spotBean.getContentImgUrl()))
                .into(tourLineIv);

        ratingBar.setCount(spotBean.getScore());
        ratingBar.setmTouchRating(false);
        ratingBar.setmClickRating(false);
        name.setText(spotBean.getName());
        summary.setText(spotBean.getSummary());
        open.setText(spotBean.getOpen());
        traffic.setText(spotBean.getTraffic());
        ticket.setText(spotBean.getTicket());
        address.setText(spotBean.getAddress());
        // Places the raw distance between a fixed prefix and the metre unit, so a distance of 350
        // reads 约350米 after the prefix.
        distance.setText("距离您的位置: 约" + spotBean.getDistance() + "米");
        tourLineLook.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Latitude and longitude are kept in prefs as long bit patterns and decoded at tap
                // time, so the latest saved location becomes the start.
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
