/*
 * Plans a trip between two chosen points and shows the options once every search has answered. The
 * start and end points come from the location picker through onActivityResult, from the saved
 * current location, or from a tapped history row. rightClick starts transit, driving and walking
 * searches on one RoutePlanSearch. Each route callback sets its own ready flag and stores its
 * lines in DataMemoryInstance. showTransferPlan opens TransferPlanActivity, and records the trip
 * in history, only after all three flags are set. A second flow, lineComment → searchLine →
 * MainActivity.commentLine, together with getLineDetail → doUi, looks up a bus line for
 * evaluation, checking the local database before asking the server.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.busline.BusLineResult;
import com.baidu.mapapi.search.busline.OnGetBusLineSearchResultListener;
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
import com.dratatix.heb.zhidabustravel.controller.ActivityController;
import com.dratatix.heb.zhidabustravel.controller.FinderController;
import com.dratatix.heb.zhidabustravel.db.DataMemoryInstance;
import com.dratatix.heb.zhidabustravel.db.dao.LineDao;
import com.dratatix.heb.zhidabustravel.db.dao.PBusHistoryDao;
import com.dratatix.heb.zhidabustravel.db.dao.impl.LineDaoImpl;
import com.dratatix.heb.zhidabustravel.db.dao.impl.PBusHistoryDaoImpl;
import com.dratatix.heb.zhidabustravel.finder.FinderCallBack;
import com.dratatix.heb.zhidabustravel.model.ModelUtil;
import com.dratatix.heb.zhidabustravel.model.db.DBLineModel;
import com.dratatix.heb.zhidabustravel.model.db.DBPBusHistoryModel;
import com.dratatix.heb.zhidabustravel.model.json.JsonLineResult;
import com.dratatix.heb.zhidabustravel.model.post.PostLineModel;
import com.dratatix.heb.zhidabustravel.ui.adapter.PBusHistoryListAdapter;
import com.dratatix.heb.zhidabustravel.util.AndroidUtil;
import com.dratatix.heb.zhidabustravel.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabustravel.util.DialogUtil;
import com.dratatix.heb.zhidabustravel.util.FastDoubleClickUtil;
import com.dratatix.heb.zhidabustravel.util.Prefs_;
import com.dratatix.heb.zhidabustravel.util.ToastUtil;
import com.dratatix.heb.zhidabustravel.util.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * 这个页面是换乘查询页面
 *
 */
@EActivity(R.layout.activity_huanc_search_list)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class HuaChengSearchActivity extends TopBaseActivity implements
		OnGetRoutePlanResultListener, OnGetBusLineSearchResultListener,
		FinderCallBack, DialogUtil.DialogCallBack {
	/**
	 * Used only for the error log in showHistory.
	 */
	private static final String TAG = "TransferFragment";
	@ViewById
	TextView rightBtn_hc;
	@ViewById
	TextView start;
	@ViewById
	TextView end;
	@ViewById
	ListView historyList;

    @Pref
    Prefs_ prefs;
	@ViewById
	TextView titleName;

	@Bean(LineDaoImpl.class)
	LineDao lineDao;
	@Bean(PBusHistoryDaoImpl.class)
	PBusHistoryDao historyDao;
    @Bean
    FinderController fc;

	/**
	 * Set by onActivityResult and cleared by onPause. onActivityResult runs before onResume, so
	 * onResume sees true only when returning from the picker and then keeps the transfer data.
	 */
	boolean isOnActivityResult = false;

	/**
	 * 起点经纬度
	 */
	private LatLng startLocation;
	/**
	 * 终点经纬度
	 */
	private LatLng endLocation;
	/**
	 * 起点名称
	 */
	private String startStr;
	/**
	 * 终点名称
	 */
	private String endStr;
	/**
	 * Scratch slot for changeLayout's swap of the two locations.
	 */
	private LatLng temp;

	/**
	 * Built from the locations in rightClick and shared by all three route searches.
	 */
	private PlanNode startNode;
	private PlanNode endNode;



	public static final String ROUTE_PLAN_NODE = "routePlanNode";
	public static final String VOID_MODE = "voidMode";
	public static final String SHOW_CUSTOM_ITEM = "showCustomItem";
	public static final String RESET_END_NODE = "resetEndNode";
	/**
	 * The history list shows at most this many rows.
	 */
	public static final int MAX_SEARCH_COUNT = 5;
	




	public static List<Activity> activityList = new LinkedList<Activity>();
	private RoutePlanSearch mRoutePlanSearch;
	private static final String APP_FOLDER_NAME = "BNSDKSimpleDemo";
	private String mSDCardPath = null;
	String authinfo = null;
	

	/**
	 * Backs the history adapter. showHistory refills it, and choose replaces it with a newly
	 * queried list.
	 */
	private List<DBPBusHistoryModel> datas = new ArrayList<DBPBusHistoryModel>();

	private PBusHistoryListAdapter historyAdapter;
	Handler mHandler = new Handler();

	private Handler ttsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int type = msg.what;
			switch (type) {
			default:
				return;
			}
		};
	};

	 
    @AfterInject
    void afterInject() {
	   
    }

    @Override
	public void onStart() {
		// Reloading on every start makes trips saved by showTransferPlan appear when the user
		// comes back to this screen.
		showHistory();
		super.onStart();
	}

	@AfterViews
	void afterViews() {
		// @AfterViews runs before onStart, so on first display the history is loaded here through
		// initView and then again in onStart.
		initData();
		initView();
		// Registered under the class name; onDestroy removes the same key.
		ActivityController.putActivity(getClass().getName(), this);

		// The hint is wrapped in a span so it stays 14dp (the true argument means
		// density-independent) while onResume scales other text.
		SpannableString ss1 = new SpannableString("请输入起点");
		AbsoluteSizeSpan ass1 = new AbsoluteSizeSpan(14,true);
		ss1.setSpan(ass1, 0, ss1.length(), 33);
		start.setHint(new SpannedString(ss1));

		SpannableString ss2 = new SpannableString("请输入终点");
		AbsoluteSizeSpan ass2 = new AbsoluteSizeSpan(14,true);
		ss2.setSpan(ass2, 0, ss2.length(), 33);
		end.setHint(new SpannedString(ss2));

		// Posting delays filling the start point until the current setup returns.
		mHandler.post(new Runnable() {

            @Override
            public void run() {
                locationLayout();
            }
        });

		// Reports the opening of this menu (id 003, client Android) through finder 46, with this
		// activity as the callback.
		String requestUrl = "http://203.0.113.10:48808/busQInterface/v1.0/statMenuClick";
		Map<String, Object> params = new HashMap<>();
		params.put("menuId", "003");
		params.put("clientType", "Android");
		fc.getZhidaBusFinder(46).statMenuClick(requestUrl, this, params);
	}

	void initView() {
		setTitleLayoutVisibility(View.GONE);
		showHistory();

	}

	@Click
	void leftBtn_hc() {
		finish();
	}

	void initData() {

	}

	/**
	 * Copies the first min(size, 5) rows that queryAll returns; for example, 8 stored rows show
	 * rows 0–4. A null result leaves the list empty and logs an error. A new adapter is built on
	 * every call.
	 */
	public void showHistory() {
		datas.clear();
		List<DBPBusHistoryModel> dbpBusHistoryModels = historyDao.queryAll();
		if(dbpBusHistoryModels!=null){
			int count;
			if(dbpBusHistoryModels.size()>MAX_SEARCH_COUNT){
				count = MAX_SEARCH_COUNT;
			}else{
				count = dbpBusHistoryModels.size();
			}
			for(int i = 0; i < count; i++){
				datas.add(dbpBusHistoryModels.get(i));
			}
		}else{
			Log.e(TAG,"dbpBusHistoryModels = null ");
		}
		historyAdapter = new PBusHistoryListAdapter(this,datas);
		historyList.setAdapter(historyAdapter);
	}

	@Click
	void history_clean() {
		// This activity is the dialog callback, so confirming runs choose.
		DialogUtil.showNormalDialog(this, "", "您确认清空历史记录么", this);

	}




	/**
	 * The ready flags are cleared first so showTransferPlan waits for this search's three results
	 * and not earlier ones. It then validates, checks the network and shows the progress dialog,
	 * which showTransferPlan or a failure closes. Only the transit search needs the city stored in
	 * prefs.
	 */
	private void rightClick() {
        isTransitReady = false;
        isDriveReady = false;
        isWalkReady = false;


        LatLng startLatLan = getStartLocation();
		LatLng endLatLan = getEndLocation();
		String startAddress = getStartAddress();
		String endAddress = getEndAddress();
		if (startLatLan == null) {
			ToastUtil.showShort("请输入起点");
			return;
		}
		if (endLatLan == null) {
			ToastUtil.showShort("请输入终点");
			return;
		}
		// Exact double comparison: picking the same point twice is rejected, while two distinct
		// nearby points pass.
		if (startLatLan.latitude == endLatLan.latitude && startLatLan.longitude == endLatLan.longitude) {
			ToastUtil.showShort("起点和终点不能相同");
			return;
		}

		//提示正在搜索资料
		if(!AndroidUtil.isNetworkConnected(this)){
			ToastUtil.showShort("网络异常");
			return;
		}
		startProgressDialog("正在搜索...");

		startNode = PlanNode.withLocation(startLatLan);
		endNode = PlanNode.withLocation(endLatLan);

		// 公共交通 搜索
		if (mRoutePlanSearch == null) {
			mRoutePlanSearch =RoutePlanSearch.newInstance();
		}

		// The listener is set before the searches so all three results reach this activity's
		// callbacks.
		mRoutePlanSearch.setOnGetRoutePlanResultListener(this);
		mRoutePlanSearch.transitSearch((new TransitRoutePlanOption())
				.city(prefs.city().get()).from(startNode).to(endNode));

		// 驾车	搜索
		mRoutePlanSearch.drivingSearch((new DrivingRoutePlanOption())
				.from(startNode).to(endNode));

		// 步行	搜索
		mRoutePlanSearch.walkingSearch((new WalkingRoutePlanOption())
				.from(startNode).to(endNode));


		DataMemoryInstance.getInstance().startAddress = startAddress;
		DataMemoryInstance.getInstance().endAddress = endAddress;


	}


	@Override
	protected void onDestroy() {
		// Unregisters the activity and releases the route search.
		super.onDestroy();
		ActivityController.removeActivity(getClass().getName());
		if (mRoutePlanSearch != null) {
			mRoutePlanSearch.destroy();
		}
	}

	@Click
	void rightBtn_hc() {//查询换乘
		LatLng startLatLan = getStartLocation();
		LatLng endLatLan = getEndLocation();
		String startAddress = getStartAddress();
		String endAddress = getEndAddress();
		if (startLatLan == null) {
			ToastUtil.showShort("请输入起点");
			return;
		}
		if (endLatLan == null) {
			ToastUtil.showShort("请输入终点");
			return;
		}
		if (startLatLan.latitude == endLatLan.latitude && startLatLan.longitude == endLatLan.longitude) {
			ToastUtil.showShort("起点和终点不能相同");
			return;
		}
		// 将起点终点添加到全局变量
		DataMemoryInstance.getInstance().startLatLan = startLatLan;
		DataMemoryInstance.getInstance().endLatLan = endLatLan;
		DataMemoryInstance.getInstance().startAddress = startAddress;
		DataMemoryInstance.getInstance().endAddress = endAddress;

		rightClick();




	}


	/**
	 * Deletes every stored row that equals nowHistory according to DBPBusHistoryModel.equals, then
	 * adds nowHistory, so a repeated trip replaces its old row instead of adding a second one. A
	 * null list just adds.
	 */
	public void historyModeladd(List<DBPBusHistoryModel> allHistory,DBPBusHistoryModel nowHistory) {
		if(allHistory!=null){
			for(DBPBusHistoryModel mode:allHistory){
				if(mode.equals(nowHistory)){
					historyDao.deleteHistory(mode);
				}
			}
		}
		historyDao.addHistory(nowHistory);
	}



	 


	@Click
	void start() {
		// Request code 1001 marks the result as the start point in onActivityResult; 1002 below
		// marks the end point.
		SearchLocationActivity_.intent(this).extra("descriptionStr", "请输入起点").startForResult(1001);
	}

	@Click
	void end() {
		SearchLocationActivity_.intent(this).extra("descriptionStr", "请输入终点").startForResult(1002);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) { //选完起点或者终点后回吊
		// Set even when the picker is cancelled, so the next onResume still keeps the transfer
		// data.
		isOnActivityResult = true;
		if (resultCode == Activity.RESULT_OK) {
			String loc = data.getStringExtra("name");
			// Missing extras give 0 for both coordinates.
			double latitude = data.getDoubleExtra("latitude", 0);
			double longitude = data.getDoubleExtra("longitude", 0);


			if (requestCode == 1001) {
				start.setText(handleNameStr(loc));
				startStr = loc;
				startLocation = new LatLng(latitude, longitude);
			} else if (requestCode == 1002) {
				end.setText(handleNameStr(loc));
				endStr = loc;
				endLocation = new LatLng(latitude, longitude);
			}
		}
	}
	@Click
	void changeLayout() {
		// The names are read back from the text views, which hold the text already shortened by
		// handleNameStr. For example, a start name of "辽宁省大连市X" is shown as "X", so after a swap
		// endStr is "X".
		startStr =  end.getText().toString();
		endStr =  start.getText().toString();
		start.setText("");
		end.setText("");
		start.setText(handleNameStr(startStr));
		end.setText(handleNameStr(endStr));
		temp = startLocation;
		startLocation = endLocation;
		endLocation = temp;

	}
	@Click
	void locationLayout() {


		//判断网络连接
		if(!AndroidUtil.isNetworkConnected(this)){
			ToastUtil.showShort("网络异常");
		}else{
			// prefs store each coordinate as a long bit pattern, which Double.longBitsToDouble
			// turns back into the double.
			Double latitude = Double.longBitsToDouble(prefs.latitude().get());
			Double longitude = Double.longBitsToDouble(prefs.lonitude().get());
			startLocation = new LatLng(latitude,longitude);

			String address = prefs.address().get();
			if(!TextUtils.isEmpty(address)){
				start.setText(handleNameStr(prefs.address().get()));
				startStr = address;
			}


		}
	}
	public LatLng getStartLocation() {
		return startLocation;
	}

	public LatLng getEndLocation() {
		return endLocation;
	}

	public String getStartAddress() {
		return startStr;
	}

	public String getEndAddress() {
		return endStr;
	}


	@Override
	public void onResume() {
		super.onResume();
		// Scales the title and search button by the user's text-size setting from base sizes of 20
		// and 14.
		ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), titleName, 20.0F);
		ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), rightBtn_hc, 14.0F);
		//不是从选点页面返回时，清空换乘数据
		if(!isOnActivityResult){
            // On any resume that does not follow a picker result, the flags, cached route data and
            // line lists are reset so the screen starts empty.
            isTransitReady = false;
            isDriveReady = false;
            isWalkReady = false;
			DataMemoryInstance.getInstance().clearTransferData();
            dbList.clear();
			DataMemoryInstance.getInstance().searchLineList = null;
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Clearing the flag here means only the resume that directly follows onActivityResult sees
		// true.
		isOnActivityResult = false;

	}




	/**
	 * Shows an input dialog. Tapping the shadow area hides the keyboard and, if the text is not
	 * blank, closes the dialog and looks up the line.
	 */
	public void lineComment() {//点击评价按钮
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(R.layout.dialog_comment);
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		final EditText edit = (EditText) dialog.findViewById(R.id.edit);
		TextView title = (TextView) dialog.findViewById(R.id.title);
		Button confirmBtn = (Button)dialog.findViewById(R.id.confirmBtn);
		ChangeTxtSizeUtil.simpleChange(prefs.sysTxtSize().get(),null,edit,16.0F);
		ChangeTxtSizeUtil.simpleChange(prefs.sysTxtSize().get(),confirmBtn,null,18.0F);
		ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(),title,18.0F);

		edit.setFocusable(true);
		edit.requestFocus();
		// 点非编辑框
		dialog.findViewById(R.id.shadow).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

						if (imm.isActive()) {
							//关闭键盘
							imm.hideSoftInputFromWindow(dialog
													.getCurrentFocus()
													.getWindowToken(),
									0);
						}
						if (TextUtils.isEmpty(edit.getText().toString().trim())) {
							ToastUtil.showShort("请输入查询线路名称");
						} else {
							dialog.dismiss();
                            String line = edit.getText().toString().trim();

                            // Bare numbers in the first list get "路" and those in the second get
                            // "路下环". For example, "32" becomes "32路" and "801" becomes "801路下环".
                            // The lists do not overlap, so at most one suffix is added.
                            String[] lineNumbers ={"32","3","2","25","4","5","6","101","15","20","201","202","38","413","535","702","709","9","8","4","802"};

                            String[] loopLineName ={"801","803","805","806"};
                            List<String>asList = Arrays.asList(lineNumbers);

                            List<String>loopName = Arrays.asList(loopLineName);



                            if (asList.contains(line)) {
                                line = line + "路";
                            }
                            if (loopName.contains(line)) {
                                line = line + "路下环";
                            }

                            searchLine(line);
                        }
					}
				});
		dialog.show();
	}

	/**
	 * Only the BRT branch checks the network before calling commentLine.
	 */
	void  searchLine(String line){


		// "BRT" and "BRT1", in any letter case, both look up "BRT1".
		if (line.toUpperCase().equals("BRT") ||line.toUpperCase().equals("BRT1") ){
			if (!AndroidUtil.isNetworkConnected(this)) {
				ToastUtil.showShort("网络异常");
			} else {
				// commentLine shows this screen's 正在查询 dialog itself.
				MainActivity.commentLine(this, "BRT1");
			}
		}else {
			// Any other name is passed on unchanged.
			MainActivity.commentLine(this, line);
		}

	}







	@Background
	void getLineDetail(String searchStr) {
		List<DBLineModel> models = lineDao.queryByUuid(searchStr);
		if (models != null && !models.isEmpty()) {//已从数据库搜索到结果
			doUi(models);
		} else {
			getLineDetailFromServer(searchStr);
		}

	}

	@Background
	void getLineDetailFromServer(String searchStr) {
		Logger.i("getLineDetailFromServer");
		// The request URL is built from PostLineModel carrying the uuid. The reply comes to
		// onFindDataCallBack, because this activity is the callback.
		PostLineModel body = new PostLineModel();
		body.v_line_uuid = searchStr;
		String path = body.toUrl();// 得到全路径
		Logger.i("path-----------------------------------" + path);
		fc.getZhidaBusFinder(2).getLineInfo(path, this);
		Logger.i("executeRequest "+ path);
	}

	@UiThread
	void doUi(List<DBLineModel> models) {
		stopProgressDialog();
		if (models != null && !models.isEmpty()) {
			EvaluateActivity_.intent(this).index(models.get(0)._id).start();
		} else {
			ToastUtil.showShort("查询不到相关线路");
		}
	}

	@ItemClick
	void historyList(DBPBusHistoryModel item) {//点击历史记录

		if (item == null) {
			ToastUtil.showLong("数据错误");
			return;
		}
		LatLng startLatLng =new LatLng(item.getStartLat(), item.getStartLon());
		LatLng endLatLng = new LatLng(item.getEndLat(), item.getEndLon());

		startLocation = startLatLng;
		endLocation = endLatLng;
		String startAddress = item.getStartAddress();
		String endAddress = item.getEndAddress();
		startStr= startAddress;
		endStr = endAddress;

		if (startLatLng == null) {
			ToastUtil.showShort("请输入起点");
			return;
		}
		if (endLatLng == null) {
			ToastUtil.showShort("请输入终点");
			return;
		}
		if (startLatLng.latitude == endLatLng.latitude && startLatLng.longitude == endLatLng.longitude) {
			ToastUtil.showShort("起点和终点不能相同");
			return;
		}
		start.setText(handleNameStr(startAddress));
		end.setText(handleNameStr(endAddress));


		// 将起点终点添加到全局变量
		DataMemoryInstance.getInstance().startLatLan = startLatLng;
		DataMemoryInstance.getInstance().endLatLan = endLatLng;
		DataMemoryInstance.getInstance().startAddress = startAddress;
		DataMemoryInstance.getInstance().endAddress = endAddress;
		rightClick();

	}




	@Override
	public void onFindDataCallBack(int typeId, Object object) {	    
		// Case 2 takes a JsonLineResult. A result of "00" converts it to line models, saves each
		// one and shows the first; any other result ends in the "not found" toast. Other type ids
		// are ignored.
		switch (typeId) {
		case 2:
			JsonLineResult jsonLineResultModel = (JsonLineResult) object;
			if (jsonLineResultModel.result.equals("00")) {
				List<DBLineModel> models = ModelUtil.JsonLineToDBLine(jsonLineResultModel);
				for (DBLineModel mode : models) {
					lineDao.addLine(mode);
				}
				doUi(models);
			} else {
				doUi(null);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailedCallBack(int typeId, Object object) {
		// Any failure, whatever its type id, closes the progress dialog and shows a toast.
		stopProgressDialog();
		ToastUtil.showShort("获取数据失败");
	}


	@Override
	public void choose(Object obj) { //确定删除历史记录
		// Re-queries after deleting so the adapter shows whatever the table now holds. datas then
		// points at this new list, which showHistory later clears and refills.
		historyDao.deleteAll();
		datas = historyDao.queryAll();
		historyAdapter.setDatas(datas);
	}

	/**
	 * lineNum is the number of line results to collect before dbList is published. dbList gathers
	 * them and is cleared on a fresh onResume.
	 */
	private int lineNum;
    private DBLineModel model;
    private List<DBLineModel> dbList = new ArrayList<DBLineModel>();

    @Override
	public void onGetBusLineResult(BusLineResult busLineResult) {//查询从百度取最终线路数据
		if (busLineResult == null
				|| busLineResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            stopProgressDialog();
			ToastUtil.showShort("抱歉，未找到结果");
			return;
		}
		if (busLineResult.error == SearchResult.ERRORNO.NO_ERROR) {
            model = ModelUtil.BDLineToDBLine(busLineResult);

            if (lineDao.queryByBdid(model.bdid) == null) {
                lineDao.addLine(model);
            }

            dbList.add(model);
            if (dbList.size() == lineNum) {
                stopProgressDialog();
                DataMemoryInstance.getInstance().searchLineList = dbList;
                ToastUtil.showLong("跳转线路详情页面++searchType.equals(comment)");



            }
        }
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
		// The ready flag is set even on failure. A null or failed result leaves the stored walking
		// lines as they were.
		isWalkReady = true;
		if(walkingRouteResult!=null){
			if(walkingRouteResult.error == SearchResult.ERRORNO.NO_ERROR){
				DataMemoryInstance.getInstance().walkRouteLines = walkingRouteResult.getRouteLines();
			}
		}
		showTransferPlan();
	}
    /**
     * Each route callback sets one of these flags. showTransferPlan continues only when all three
     * are true, and rightClick and a fresh onResume reset them.
     */
    private boolean isTransitReady = false;
    private boolean isDriveReady = false;
    private boolean isWalkReady = false;

    /**
     * Each of the three route callbacks calls this. When FastDoubleClickUtil reports a fast repeat
     * the call does nothing at all. Otherwise it sleeps 800 ms on the calling thread and returns
     * unless all three results have arrived.
     */
    void showTransferPlan() {
		if(!FastDoubleClickUtil.isFastDoubleClick()) {

			try {
				Thread.sleep(800);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
            if (!(isTransitReady && isDriveReady && isWalkReady)) {
                return;
            }

            stopProgressDialog();
			// The plan screen opens if even one of the three route lists exists; only when all
			// three are null is "no plan" shown.
			if(DataMemoryInstance.getInstance().transitRouteLines == null
					&& DataMemoryInstance.getInstance().walkRouteLines == null
					&& DataMemoryInstance.getInstance().driveRouteLines == null){
				ToastUtil.showShort("未找到公交出行方案");
			}else{
				LatLng startLatLan = getStartLocation();
				LatLng endLatLan = getEndLocation();
				String startAddress = getStartAddress();
				String endAddress = getEndAddress();
				// The trip is saved to history with the current time before TransferPlanActivity
				// starts.
				List<DBPBusHistoryModel> allHistory = historyDao.queryAll();
				DBPBusHistoryModel nowHistory = new DBPBusHistoryModel();
				nowHistory.setStartLat(startLatLan.latitude);
				nowHistory.setStartLon(startLatLan.longitude);
				nowHistory.setEndLat(endLatLan.latitude);
				nowHistory.setEndLon(endLatLan.longitude);
				nowHistory.setStartAddress(startAddress);
				nowHistory.setEndAddress(endAddress);
				nowHistory.setCreateTime(System.currentTimeMillis());
				historyModeladd(allHistory, nowHistory);
				TransferPlanActivity_.intent(this).start();

			}
		}

	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
		// Only ST_EN_TOO_NEAR clears the stored transit lines. Other errors keep the earlier
		// value, and success replaces it.
		isTransitReady = true;
		if(transitRouteResult ==null||transitRouteResult.error != SearchResult.ERRORNO.NO_ERROR){
			if (transitRouteResult != null && transitRouteResult.error == SearchResult.ERRORNO.ST_EN_TOO_NEAR) {
				DataMemoryInstance.getInstance().transitRouteLines = null;
			}
		}
		if(transitRouteResult != null && transitRouteResult.error == SearchResult.ERRORNO.NO_ERROR){
			DataMemoryInstance.getInstance().transitRouteLines = transitRouteResult.getRouteLines();
		}
		showTransferPlan();
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
		// Unlike walking and transit, any failed or null driving result clears the stored driving
		// lines.
		isDriveReady = true;
		if(drivingRouteResult ==null||drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR){
			DataMemoryInstance.getInstance().driveRouteLines = null;
		}
		if(drivingRouteResult !=null&&drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR){
			DataMemoryInstance.getInstance().driveRouteLines = drivingRouteResult.getRouteLines();
		}
		showTransferPlan();
	}
	/**
	 * The longer prefix is checked first. Otherwise "中国辽宁省大连市X" would match the shorter prefix and
	 * become "中国X" instead of "X". replace removes every occurrence of the prefix.
	 */
	private String handleNameStr(String nameStr){
		String finalNameStr;
		if(nameStr.contains("中国辽宁省大连市")){
			finalNameStr= nameStr.replace("中国辽宁省大连市","");
		}else if(nameStr.contains("辽宁省大连市")){
			finalNameStr= nameStr.replace("辽宁省大连市","");
		}else{
			finalNameStr = nameStr;
		}
		return finalNameStr;
	}


}
