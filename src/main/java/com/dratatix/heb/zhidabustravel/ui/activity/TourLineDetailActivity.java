/*
 * Shows one tour line: it reads a JsonTourLineData from the "tourLineData" intent extra and asks
 * the server for that line's detail list. When the list arrives it builds header views with the
 * line's image, name, travel time and rating, then adds one row per scenic spot. afterViews sets
 * up the adapter and the first header, and then calls initData, which shows a progress dialog and
 * sends request type 32. The result comes back through onFindDataCallBack or onFailedCallBack.
 * Tapping a spot row stores the user's saved location and the spot's position in
 * DataMemoryInstance, then opens the transfer-plan screen.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.controller.FinderController;
import com.dratatix.heb.zhidabustravel.db.DataMemoryInstance;
import com.dratatix.heb.zhidabustravel.finder.FinderCallBack;
import com.dratatix.heb.zhidabustravel.model.json.JsonTourLineData;
import com.dratatix.heb.zhidabustravel.model.json.JsonTourLineDetailData;
import com.dratatix.heb.zhidabustravel.model.json.JsonTourLineDetailResult;
import com.dratatix.heb.zhidabustravel.ui.adapter.TourLineDetailAdapter;
import com.dratatix.heb.zhidabustravel.ui.view.RatingBar;
import com.dratatix.heb.zhidabustravel.util.Prefs_;
import com.dratatix.heb.zhidabustravel.util.StringUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_tour_detail)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class TourLineDetailActivity extends TopBaseActivity implements
		FinderCallBack {
	@ViewById(R.id.lineDetailListView)
	ListView lineDetailListView;
	private TourLineDetailAdapter adapter;
	private List<JsonTourLineDetailData> lineDetailList = new ArrayList<>();
	@Bean
	FinderController fc;
	private LinearLayout headerLL;
	JsonTourLineData tourLineData;
	private String id;
	@Pref
	Prefs_ prefs;

	@AfterViews
	void afterViews() {
		tourLineData = (JsonTourLineData) getIntent().getSerializableExtra(
				"tourLineData");
		// Without the extra, the screen closes at once and no request is made.
		if (tourLineData != null) {
			id = tourLineData.getId();
			adapter = new TourLineDetailAdapter(this);
			lineDetailListView.setAdapter(adapter);
			// The view is inflated against the ListView to get matching layout params, but with
			// attachToRoot false, so it is only added through addHeaderView.
			headerLL = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_tour_header, lineDetailListView, false);
			lineDetailListView.addHeaderView(headerLL);
			initData(id);
		} else {
			finish();
		}
	}

	/**
	 * Runs only after a non-empty detail result; it fills the first header and adds each scenic
	 * spot as a further header view.
	 */
	private void initView() {

		ImageView tourLineIv = (ImageView) headerLL
				.findViewById(R.id.tourLineIv);
		TextView posName = (TextView) headerLL
				.findViewById(R.id.posName);
		TextView distance = (TextView) headerLL
				.findViewById(R.id.distance);
		RatingBar ratingBar = (RatingBar) headerLL
				.findViewById(R.id.ratingBar);

		// The image URL is the fixed server address followed by the path returned by
		// StringUtil.filterImgUrl.
		Picasso.with(this)
				.load("http://203.0.113.10:48808"
						+ StringUtil.filterImgUrl(tourLineData
						.getTitleImgUrl())).into(tourLineIv);
		posName.setText(tourLineData.getName());
		setTitleText(tourLineData.getName());
		// Cost is split into hours and minutes, for example 150 gives "2小时" plus "30分钟", while 120
		// gives just "2小时" because the minute part is 0.
		String timeStr = tourLineData.getCost() / 60 + "小时";
		int minInt = tourLineData.getCost() % 60;
		if (minInt > 0) {
			timeStr += minInt + "分钟";
		}
		distance.setText("行程时间：(" + timeStr + ")");
		// Touch and click rating are both turned off, so the bar only displays the score.
		ratingBar.setmTouchRating(false);
		ratingBar.setmClickRating(false);
		ratingBar.setCount(tourLineData.getScore());

		if (lineDetailList != null && lineDetailList.size() > 0) {
			for (JsonTourLineDetailData item : lineDetailList) {
				LinearLayout itemView = (LinearLayout) LayoutInflater.from(this)
						.inflate(R.layout.item_tour, lineDetailListView, false);
				LinearLayout tourll = (LinearLayout) itemView
						.findViewById(R.id.tourll);
				final JsonTourLineDetailData.ScenicSpotBean spotBean = item
						.getScenicSpot();
				tourll.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The saved coordinates are stored as long bits and decoded with
						// longBitsToDouble, so they must be written as the bits of a double.
						LatLng startLatLan = new LatLng(Double
										.longBitsToDouble(prefs.latitude().get()),
								Double.longBitsToDouble(prefs.lonitude().get()));
						// Both route endpoints go through the DataMemoryInstance singleton; only
						// the spot name is sent as an intent extra.
						DataMemoryInstance.getInstance().startLatLan = startLatLan;
						DataMemoryInstance.getInstance().startAddress = prefs
								.address().get();
						LatLng endLatLan = new LatLng(spotBean.getLat(),
								spotBean.getLon());
						DataMemoryInstance.getInstance().endLatLan = endLatLan;
						DataMemoryInstance.getInstance().endAddress = spotBean
								.getAddress();
						TransferPlanActivity_.intent(TourLineDetailActivity.this)
								.extra("posName",
										spotBean.getName()).start();
					}
				});
				TextView tourLineLook = (TextView) itemView
						.findViewById(R.id.tourLineLook);
				tourLineLook.setText(spotBean.getName());
				lineDetailListView.addHeaderView(itemView);
			}

		}
	}

	/**
	 * 初始化数据
	 */
	void initData(String id) {
		// The dialog opened here is closed in onFindDataCallBack after a delay, or in
		// onFailedCallBack straight away.
		startProgressDialog();
		String requestUrl = "http://203.0.113.10:48808/busQInterface/v1.0/" + id + "/getTourLineDetail";
		Map<String, String> params = new HashMap<>();
		// Type 32 must match the case in onFindDataCallBack, and the params map is sent empty.
		fc.getZhidaBusFinder(32)
				.getTourLineDetail(requestUrl, this, params);
	}

	@Override
	public void onFindDataCallBack(int type, Object obj) {
		// The progress dialog closes 800 ms later, without holding up the thread that delivers
		// the callback.
		lineDetailListView.postDelayed(new Runnable() {
			@Override
			public void run() {
				stopProgressDialog();
			}
		}, 800);
		// Only type 32 is handled, and any other type only closes the dialog.
		switch (type) {
			case 32:
				JsonTourLineDetailResult lineDetailResult = (JsonTourLineDetailResult) obj;
				lineDetailList = lineDetailResult.responseBody.data.news;
				// If the list is empty, the first header stays unfilled and the screen title is
				// not set.
				if (!lineDetailList.isEmpty()) {
					adapter.setDatas(lineDetailList);
					initView();
				}
				break;
			default:
				break;
		}

	}

	@Override
	public void onFailedCallBack(int type, Object obj) {
		// On failure the dialog closes at once, without the 800 ms delay used on success.
		stopProgressDialog();
	}

}
