/*
 * Shows the details of one scenic spot passed in the intent extra "tourBusData". afterViews reads
 * the object, and onResume fills the rating, texts, title and header image from it on every
 * resume. Tapping tourLineLook stores the user's saved position as the start and the spot's
 * position as the end in the shared DataMemoryInstance, then opens the transfer planning screen.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.db.DataMemoryInstance;
import com.dratatix.heb.zhidabustravel.model.json.JsonTourBusData;
import com.dratatix.heb.zhidabustravel.ui.view.RatingBar;
import com.dratatix.heb.zhidabustravel.util.Prefs_;
import com.dratatix.heb.zhidabustravel.util.StringUtil;
import com.squareup.picasso.Picasso;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.annotations.sharedpreferences.Pref;

@WindowFeature(Window.FEATURE_NO_TITLE)
@EActivity(R.layout.activity_scenic_detail)
public class ScenicDetailActivity extends TopBaseActivity {

    @ViewById
    ImageView tourLineIv;// 背景图片

    @ViewById
    RatingBar ratingBar;// 等级评分

    @ViewById
    RelativeLayout detail_title_img;

    @ViewById
    TextView name;

    @ViewById
    TextView distance;// 位置距离

    @ViewById
    TextView scenic_traffic;// 交通

    @ViewById
    TextView scenic_price;// 门票

    @ViewById
    TextView scenic_address;// 地址

    @ViewById
    TextView openTime;// 营业时间

    @ViewById
    TextView detail_desc;// 详细信息

    @Pref
    Prefs_ prefs;

    /**
     * Set in afterViews, which runs before the first onResume, so initView can read it.
     */
    private JsonTourBusData tourBusData;

    @Override
    protected void onResume() {
       super.onResume();
        initView();
    }


    @AfterViews
    void afterViews() {
        tourBusData = (JsonTourBusData) getIntent().getSerializableExtra("tourBusData");
    }

    private void initView() {
        // The rating is display-only: both click and touch rating are switched off.
        ratingBar.setCount(tourBusData.getScore());
        ratingBar.setmClickRating(false);
        ratingBar.setmTouchRating(false);
        name.setText(tourBusData.getName());
        setTitleText(tourBusData.getName());
        // The distance is formatted by StringUtil.convertRice and shown after a prefix that says
        // roughly how far the spot is from the user.
        distance.setText("距离您的位置: 约"+ StringUtil.convertRice(tourBusData.getDistance()));
        scenic_traffic.setText(tourBusData.getTraffic());
        scenic_price.setText(tourBusData.getTicket());
        scenic_address.setText(tourBusData.getAddress());
        detail_desc.setText(tourBusData.getSummary());
        openTime.setText(tourBusData.getOpen());
        // The image path from the data is passed through StringUtil.filterImgUrl and appended to
        // the server host before Picasso loads it.
        Picasso.with(this).load("http://203.0.113.14:48808"+ StringUtil.filterImgUrl(tourBusData.getContentImgUrl())).into(tourLineIv);



    }

    @Click
    void tourLineLook(){
        // Saved coordinates are raw long bits decoded with longBitsToDouble. LatLng takes latitude
        // first, so latitude and longitude are passed in that order.
        LatLng mStartLan = new LatLng(Double.longBitsToDouble(prefs.latitude().get()), Double.longBitsToDouble(prefs.lonitude().get()));
        DataMemoryInstance.getInstance().startLatLan = mStartLan;
        DataMemoryInstance.getInstance().startAddress = prefs.address().get();
        LatLng mEndLan = new LatLng(tourBusData.getLat(), tourBusData.getLon());
        DataMemoryInstance.getInstance().endLatLan = mEndLan;
        DataMemoryInstance.getInstance().endAddress = tourBusData.getAddress();
        TransferPlanActivity_.intent(this).extra("posName",tourBusData.getName()).start();
    }

}
