/*
 * Shows a local HTML page in a WebView while planning transit, driving and walking routes between
 * two fixed coordinates with the Baidu map search SDK. Each route callback stores its lines on the
 * object returned by DataMemoryInstance.getInstance() and raises its own volatile flag. The page's
 * script calls showToast through the JavaScript bridge, and that call opens TransferPlanActivity_
 * only once all three flags are set, so every search must have succeeded first.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.db.DataMemoryInstance;
import com.dratatix.heb.zhidabustravel.util.ToastUtil;

public final class StationA1 extends Activity implements OnGetRoutePlanResultListener {



	ImageView leftBtn;
	WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.station_a1);

		leftBtn = (ImageView) findViewById(R.id.leftBtn);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});


		webView = (WebView) findViewById(R.id.webView);
		//数据展示
		WebSettings ws = webView.getSettings();
		//解析js
		ws.setJavaScriptEnabled(true);
		// Together with setUseWideViewPort, loads the page zoomed out to fit the screen width.
		ws.setLoadWithOverviewMode(true);
		ws.setUseWideViewPort(true);
		webView.setHorizontalScrollBarEnabled(false); //水平不显示
		webView.setVerticalScrollBarEnabled(false); //垂直不显示

		// Exposes this activity to the page's script as goHomepage; only methods annotated with
		// JavascriptInterface, here showToast, can be called from it.
		webView.addJavascriptInterface(this, "goHomepage");
		webView.getSettings().setDomStorageEnabled(true);
		webView.requestFocusFromTouch();
		webView.requestFocus();

		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);



		String url = "file:///android_asset/StationA1.html";
		webView.loadUrl(url);



		/**
		 * 路径规划
		 */
		final LatLng startLatLng = new LatLng(45.712994411013476,126.58434362071286);
		final LatLng endLatLng = new LatLng(45.798228077181804, 126.6037110875081);
		String startStation = "哈尔滨西站";
		String endStation = "太阳岛风景区";

		if (startLatLng == null) {
			ToastUtil.showShort("请输入起点");
			return;
		}
		if (endLatLng == null) {
			ToastUtil.showShort("请输入终点");
			return;
		}

		// Compares exact double values, so only identical coordinates are rejected.
		if (startLatLng.latitude == endLatLng.latitude && startLatLng.longitude == endLatLng.longitude){
			ToastUtil.showShort("起点和终点不能相同");
			return;
		}

		PlanNode startNode = PlanNode.withLocation(startLatLng);
		PlanNode endNode = PlanNode.withLocation(endLatLng);

		// 公交
		RoutePlanSearch mRoutePlanSearch = RoutePlanSearch.newInstance();
		// Each mode gets its own RoutePlanSearch with this activity as listener; only the transit
		// option takes a city.
		mRoutePlanSearch.setOnGetRoutePlanResultListener(this);

		mRoutePlanSearch.transitSearch(new TransitRoutePlanOption()
			.city("哈尔滨市")
			.from(startNode)
			.to(endNode));


		// 驾车
		mRoutePlanSearch = RoutePlanSearch.newInstance();
		mRoutePlanSearch.setOnGetRoutePlanResultListener(this);
		mRoutePlanSearch.drivingSearch((new DrivingRoutePlanOption())
			.from(startNode)
			.to(endNode));


		// 步行
		mRoutePlanSearch = RoutePlanSearch.newInstance();
		mRoutePlanSearch.setOnGetRoutePlanResultListener(this);
		mRoutePlanSearch.walkingSearch((new WalkingRoutePlanOption())
			.from(startNode)
			.to(endNode));

		// The station names are not passed to any search; they are only stored alongside the fixed
		// coordinates above.
		DataMemoryInstance.getInstance().startAddress = startStation;
		DataMemoryInstance.getInstance().endAddress = endStation;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Written by the route callbacks and read by showToast on the WebView's bridge thread, hence
	 * volatile. Nothing resets them, and a failed search leaves its flag false, so the page's call
	 * stays without effect for this activity.
	 */
	volatile boolean walkingRouteOk = false;
	volatile boolean transitRouteOk = false;
	volatile boolean drivingRouteOk = false;


	@JavascriptInterface
	public void showToast() {

		// All three searches must have succeeded; otherwise the call from the page does nothing.
		if (walkingRouteOk && transitRouteOk && drivingRouteOk) {
			startActivity(new Intent(this, TransferPlanActivity_.class));
		}
	}


	// 步行规划
	@Override
	public void onGetWalkingRouteResult(final WalkingRouteResult result) {
		 if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {
		}

		// Only a successful result stores the walking lines and sets walkingRouteOk; a null or
		// failed result changes nothing.
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			DataMemoryInstance.getInstance().walkRouteLines = result.getRouteLines();
			walkingRouteOk = true;
		}
	}

	// 公交查询
	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		// A start and end judged too near by the search clears any stored transit lines without a
		// message; any other error shows a not-found toast. In both cases transitRouteOk stays
		// false.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			assert result != null;
			if (result != null && result.error == SearchResult.ERRORNO.ST_EN_TOO_NEAR) {
				DataMemoryInstance.getInstance().transitRouteLines = null;
			} else {
				ToastUtil.showShort("抱歉，未找到结果");
			}
		}

		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			DataMemoryInstance.getInstance().transitRouteLines = result.getRouteLines();
			transitRouteOk = true;
		}
	}

	// 驾车
	@Override
	public void onGetDrivingRouteResult(final DrivingRouteResult result) {
		 if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {
		}

		// Same rule as walking: only success stores the driving lines and sets drivingRouteOk.
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			DataMemoryInstance.getInstance().driveRouteLines = result.getRouteLines();
			drivingRouteOk = true;
		}
	}

}
