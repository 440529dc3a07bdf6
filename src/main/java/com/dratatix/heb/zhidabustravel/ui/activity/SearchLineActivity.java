/*
 * Drives a bus line search screen. A keyword from the text field or the history panel goes through
 * searchLine as a route search request, and onFindDataCallBack then fills the route list or shows
 * an empty image. Successful searches with a keyword are written to the history store, and the
 * non-empty keywords among the first MAX_SEARCH_COUNT stored rows are shown in a panel that opens
 * when the field is touched. Request results return through the two FinderCallBack methods, which
 * tell requests apart by the integer code passed to getZhidaBusFinder and clear isLoading so
 * pull-to-refresh can fire again. The share button captures the screen layout to a PNG on external
 * storage and offers to share either that image or a fixed download link.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.controller.FinderController;
import com.dratatix.heb.zhidabustravel.db.dao.LineDao;
import com.dratatix.heb.zhidabustravel.db.dao.LineHistoryDao;
import com.dratatix.heb.zhidabustravel.db.dao.impl.LineDaoImpl;
import com.dratatix.heb.zhidabustravel.db.dao.impl.LineHistoryDaoImpl;
import com.dratatix.heb.zhidabustravel.finder.FinderCallBack;
import com.dratatix.heb.zhidabustravel.model.ModelUtil;
import com.dratatix.heb.zhidabustravel.model.db.DBLineHistoryModel;
import com.dratatix.heb.zhidabustravel.model.db.DBLineModel;
import com.dratatix.heb.zhidabustravel.model.json.FindRouteData;
import com.dratatix.heb.zhidabustravel.model.json.FindRouteResult;
import com.dratatix.heb.zhidabustravel.model.json.JsonLineResult;
import com.dratatix.heb.zhidabustravel.model.post.PostLineModel;
import com.dratatix.heb.zhidabustravel.ui.adapter.LineHistoryListAdapter;
import com.dratatix.heb.zhidabustravel.ui.adapter.LineSearchAdapter;
import com.dratatix.heb.zhidabustravel.ui.view.plistview.PListView;
import com.dratatix.heb.zhidabustravel.util.AndroidUtil;
import com.dratatix.heb.zhidabustravel.util.DialogUtil;
import com.dratatix.heb.zhidabustravel.util.FastDoubleClickUtil;
import com.dratatix.heb.zhidabustravel.util.Prefs_;
import com.dratatix.heb.zhidabustravel.util.ToastUtil;
import com.dratatix.heb.zhidabustravel.util.logger.Logger;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.Touch;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_line)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class SearchLineActivity extends TopBaseActivity implements
		FinderCallBack, View.OnTouchListener, DialogUtil.DialogCallBack,
		PListView.PListViewListener {

	/**
	 * Used only in the error logs written when the history query returns null.
	 */
	private static final String TAG = "LineFragment";

	@Bean(LineHistoryDaoImpl.class)
	LineHistoryDao historyDao;
	/**
	 * Holds the history rows currently shown; initData and saveToHistory rebuild it and initViews
	 * hands it to historyAdapter, while choose replaces it with a fresh query result.
	 */
	private List<DBLineHistoryModel> datas = new ArrayList<DBLineHistoryModel>();
	private LineHistoryListAdapter historyAdapter;

	@Bean(LineDaoImpl.class)
	LineDao lineDao;

	/**
	 * Upper bound on how many stored history rows are scanned for display; blank keywords among
	 * them are skipped, so fewer rows may show.
	 */
	public static final int MAX_SEARCH_COUNT = 5;

	@Pref
	Prefs_ prefs;

	@ViewById
	EditText edit;
	@ViewById
	ListView historyList;
	@ViewById
	RelativeLayout historyLayout;
	@ViewById
	RelativeLayout totalLayout;
	@ViewById
	PListView searchLineLv;
	@Bean
	FinderController fc;
	@ViewById
	Button searchBtn;
	@ViewById
	ImageView empty, emptywangsong;

	/**
	 * Adapter for route results; the row click handler reads its findRouteList to build the detail
	 * intent.
	 */
	private LineSearchAdapter lineSearchAdapter;
	/**
	 * Keyword of the latest search; onFindDataCallBack saves it to history on a non-empty result
	 * and then clears it.
	 */
	private String searchStr;
	/**
	 * True from loadData until a callback arrives; onRefresh sends nothing while it is set.
	 */
	private boolean isLoading = false;

	/**
	 * Runs once after view injection: reads the city, wires the pull list and its row clicks, sets
	 * the title and reports a menu click with a fixed menu id; that report uses code 46, which
	 * neither callback switch handles.
	 */
	@AfterViews
	void afterViews() {
		city = prefs.city().get();
		lineSearchAdapter = new LineSearchAdapter(this);
		searchLineLv.setAdapter(lineSearchAdapter);
		searchLineLv.setPullLoadEnable(true);
		searchLineLv.setPListViewListener(this);
		searchLineLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clicks during a fast double tap are ignored. The route is looked up at position
				// - 1, so list position 1 maps to findRouteList index 0; any failure, such as an
				// index out of range, goes to the crash reporter instead of crashing the screen.
				if (!FastDoubleClickUtil.isFastDoubleClick()) {
					try {
						Intent directionDetail = new Intent(
								SearchLineActivity.this,
								LineDetailActivity_.class);
						directionDetail.putExtra("routeId", String
								.valueOf(lineSearchAdapter.findRouteList
										.get(position - 1).getId()));
						directionDetail.putExtra("direction",
								lineSearchAdapter.findRouteList
										.get(position - 1).getDirection());
						startActivity(directionDetail);
					} catch (Exception e) {
						CrashReport.postCatchedException(e);
					}
				}
			}

		});
		setTitleText("线路查询");

		// 记录模块点击量
		String requestUrlpic = "http://203.0.113.14:48808/busQInterface/v1.0/statMenuClick";
		Map<String, Object> httpParamsmap = new HashMap<>();
		httpParamsmap.put("menuId", "001");
		httpParamsmap.put("clientType", "Android");
		fc.getZhidaBusFinder(46).statMenuClick(requestUrlpic, this, httpParamsmap);
	}

	@Click
	void rightBtn() {
		// Captures the layout once before the dialog opens; the page-share button captures again
		// before sharing.
		getBitmapByView(totalLayout);

		showShareDialog();
	}

	@Override
	public void onStart() {
		// Runs each time the screen becomes visible, so history and views are rebuilt and the
		// search is rerun with whatever text the field holds; empty text sends a search with an
		// empty condition, which searchLine still guards with a network check.
		super.onStart();
		initData();
		initViews();
		String line;
		line = edit.getText().toString().trim();
		if (TextUtils.isEmpty(line) || TextUtils.equals(line, "")) {
			searchLine("");
		} else {
			if (AndroidUtil.isNetworkConnected(SearchLineActivity.this)) {

				// The progress dialog is started here and again inside searchLine.
				startProgressDialog("正在查询...");
				serchLineDetail(line);
			} else {
				stopProgressDialog();
				ToastUtil.showShort("网络异常");
			}
		}
	}

	/**
	 * Reads all history rows and keeps the non-empty keywords among the first MAX_SEARCH_COUNT;
	 * with 7 rows where the third is blank, rows 1, 2, 4 and 5 are kept, so four show. A null
	 * result leaves datas empty.
	 */
	void initData() {
		List<DBLineHistoryModel> dbLineHistoryModels = historyDao.queryAll();
		datas.clear();
		if (dbLineHistoryModels != null) {
			int searchCount = 0;
			if (dbLineHistoryModels.size() >= MAX_SEARCH_COUNT) {
				searchCount = MAX_SEARCH_COUNT;
			} else {
				searchCount = dbLineHistoryModels.size();
			}
			for (int i = 0; i < searchCount; i++) {
				if (dbLineHistoryModels.get(i).getKeyword().length() != 0) {
					datas.add(dbLineHistoryModels.get(i));
				}
			}
		} else {
			Log.e(TAG, "dbpBusHistoryModels = null ");
		}
	}

	void initViews() {
		// A new history adapter is built on each call from onStart and bound to datas.
		historyAdapter = new LineHistoryListAdapter(this);
		historyList.setAdapter(historyAdapter);
		historyAdapter.setDatas(datas);
		edit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				edit.setCursorVisible(true);// 再次点击显示光标
				// Opens the history panel only when there is something to show and the panel is
				// hidden.
				if (datas.size() > 0 && historyLayout.getVisibility() == View.GONE) {
					historyLayout.setVisibility(View.VISIBLE);
					historyLayout.setClickable(true);
				}
				// Returning false lets the field still handle the touch itself, so focus and
				// cursor placement work as usual.
				return false;
			}
		});

		// 历史记录list滚动接触事件
		historyList.setOnTouchListener(this);
	}

	/**
	 * Deletes every stored row that equals the new entry by equals and then inserts the new one,
	 * so a repeated keyword is not stored twice whenever equals matches it.
	 */
	public void historyModeladd(List<DBLineHistoryModel> dbpBusHistoryModels,
			DBLineHistoryModel dbpBusHistoryModel) {
		if (dbpBusHistoryModels != null) {
			for (DBLineHistoryModel pBusHistoryModel : dbpBusHistoryModels) {
				if (pBusHistoryModel.equals(dbpBusHistoryModel)) {
					historyDao.deleteHistory(pBusHistoryModel);
				}
			}
		}
		historyDao.addHistory(dbpBusHistoryModel);
	}

	@Click
	void closeBtn() {
		// Hides the keyboard only when the field has focus, then hides the history panel;
		// searchBtn and the history item click reuse this.
		if (edit.isFocused()) {
			AndroidUtil.softInputStateHidden(this);
		}

		historyLayout.setVisibility(View.GONE);

	}

	@Click
	void clearBtn() {
		// The activity itself is passed as the DialogCallBack; choose is the method here that
		// wipes the history.
		DialogUtil.showNormalDialog(this, "", "您确认清空历史记录么", this);

	}

	/**
	 * 响应edit以外区域的触摸事件隐藏软键盘
	 * 
	 * @param view
	 */
	@Touch
	void totalLayout(View view) {
		// The check compares the touched view's id, so a touch reported for the field itself
		// leaves the keyboard open.
		if (view.getId() != R.id.edit) {
			AndroidUtil.softInputStateHidden(this);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Hides the keyboard so it does not stay open once the screen is left.
		AndroidUtil.softInputStateHidden(this);
	}

	@Click
	void searchBtn() {
		// An empty or whitespace-only field only shows a prompt; otherwise the search runs after a
		// network check, and saving to history waits until a non-empty result arrives.
		String line = "";
		closeBtn();
		if (edit.isFocused()) {
			AndroidUtil.softInputStateHidden(this);
		}
		line = edit.getText().toString().trim();
		if (TextUtils.isEmpty(line) || TextUtils.equals(line, "")) {
			ToastUtil.showShort("请输入查询线路名称");
		} else {
			if (AndroidUtil.isNetworkConnected(SearchLineActivity.this)) {
				startProgressDialog("正在查询...");
				serchLineDetail(line);
			} else {
				stopProgressDialog();
				ToastUtil.showShort("网络异常");
			}
		}
	}

	private void saveToHistory(String line) {

		// Null or empty keywords never reach the store.
		if (line == null || line.length() == 0) {
			return;
		}
		// 插入newModel
		List<DBLineHistoryModel> dbpBusHistoryModels = historyDao.queryAll();
		DBLineHistoryModel dbpBusHistoryModel = new DBLineHistoryModel();
		dbpBusHistoryModel.setKeyword(line);
		dbpBusHistoryModel.setCreateTime(System.currentTimeMillis());
		historyModeladd(dbpBusHistoryModels, dbpBusHistoryModel);
		// 取最新五条历史记录
		dbpBusHistoryModels = historyDao.queryAll();
		if (dbpBusHistoryModels != null) {
			datas.clear();
			int searchCount = 0;
			if (dbpBusHistoryModels.size() >= MAX_SEARCH_COUNT) {
				searchCount = MAX_SEARCH_COUNT;
			} else {
				searchCount = dbpBusHistoryModels.size();
			}
			for (int i = 0; i < searchCount; i++) {
				if (dbpBusHistoryModels.get(i).getKeyword().length() != 0) {
					datas.add(dbpBusHistoryModels.get(i));
				}
			}
			// notifyDataSetChanged is called only when at least one row was kept.
			if (datas != null && datas.size() != 0) {
				historyAdapter.setDatas(datas);
				historyAdapter.notifyDataSetChanged();
			}
		} else {
			Log.e(TAG, "dbpBusHistoryModels = null ");
		}
	}

	@ItemClick
	void historyList(DBLineHistoryModel model) {
		// Fills the field with the keyword, puts the cursor at its end and searches, then closes
		// the panel; the progress dialog and network check come from searchLine alone on this
		// path.
		if (!FastDoubleClickUtil.isFastDoubleClick()) {
			edit.setText(model.getKeyword());
			edit.requestFocus();
			edit.setSelection(model.getKeyword().length());
			serchLineDetail(model.getKeyword());
			closeBtn();
		}
	}

	/**
	 * 按关键字查询线路
	 * @param result
	 */
	public void serchLineDetail(String result) {
		// Only records the keyword and forwards to searchLine, which records it again.
		searchStr = result;
		searchLine(result);
	}

	/**
	 * Sends the route search with the keyword and the stored coordinates, which prefs keep as raw
	 * long bits and which are turned back into doubles here. The reply arrives in
	 * onFindDataCallBack as type 33; without network nothing is sent and no callback follows.
	 */
	public void searchLine(String result) {
		searchStr = result;
		if(!AndroidUtil.isNetworkConnected(this)){
			ToastUtil.showShort("网络异常");
			return ;
		}
		startProgressDialog("正在查询...");
		String requestUrlp = "http://203.0.113.14:48808/busQInterface/v1.0/findRoute";
		Map<String, Object> httpParamsmaps = new HashMap<>();
		httpParamsmaps.put("condition", result);
		httpParamsmaps.put("lon", String.valueOf(Double.longBitsToDouble(prefs.lonitude().get())));
		httpParamsmaps.put("lat", String.valueOf(Double.longBitsToDouble(prefs.latitude().get())));
		httpParamsmaps.put("tourLine", "");
		fc.getZhidaBusFinder(33).getFindRoute(requestUrlp, this, httpParamsmaps);
	}

	/**
	 * Runs on a background thread: uses locally stored lines for the uuid when any exist, else
	 * asks the server, whose type 2 reply onFindDataCallBack stores so later calls find it
	 * locally.
	 */
	@Background
	void getLineDetail(String line_uuid) {
		List<DBLineModel> lineModels;
		lineModels = lineDao.queryByUuid(line_uuid);
		if (lineModels != null && !lineModels.isEmpty()) {
			doUi(lineModels);
		} else {
			getLineDetailFromServer(line_uuid);
		}
	}

	/**
	 * 从服务器请求线路详情
	 * 
	 * @param line_uuid
	 */
	@Background
	void getLineDetailFromServer(String line_uuid) {
		// The request URL is built by PostLineModel from the uuid alone.
		Logger.i("getLineDetailFromServer");
		PostLineModel post = new PostLineModel();
		post.v_line_uuid = line_uuid;
		String url = post.toUrl();
		Logger.i("path------------------------------------" + url);
		fc.getZhidaBusFinder(2)
				.getLineInfo(url, this);
		Logger.i("executeRequest " + url);
	}

	/**
	 * Posted to the UI thread; a non-empty list only closes the dialog, while null or empty clears
	 * the field and tells the user nothing was found.
	 */
	@UiThread
	void doUi(List<DBLineModel> lineModels) {
		stopProgressDialog();
		if (lineModels == null || lineModels.isEmpty()) {
			edit.setText("");
			ToastUtil.showShort("查询不到相关线路");
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * 本界面的fc调用了多次，但是DataCallBack都执行到这里来，所以这里需要switch判断下
	 */
	@Override
	public void onFindDataCallBack(int type, Object obj) {
		// Dialog, pull state and isLoading are reset before the switch, so every response,
		// whatever its type, ends the loading state.
		stopProgressDialog();
		searchLineLv.onLoadFinish();
		isLoading = false;
		switch (type) {
			case 2:
				JsonLineResult model = (JsonLineResult) obj;
				// Only a result code of 00 counts as success; each converted line is stored
				// through lineDao before the UI step.
				if (model.result.equals("00")) {
					List<DBLineModel> lineModels = ModelUtil
							.JsonLineToDBLine(model);
					for (DBLineModel lineModel : lineModels) {
						lineDao.addLine(lineModel);
					}
					doUi(lineModels);
				} else {
					doUi(null);
				}
				break;
			case 33:
				FindRouteResult findLineRes = (FindRouteResult) obj;
				// The findRouteList field is replaced by the response list before either branch,
				// and the adapter receives it even when it is empty.
				String routeExist = findLineRes.responseBody.data.routeExist;
				findRouteList = findLineRes.responseBody.data.data;
				if (findRouteList == null || findRouteList.isEmpty()) {
					lineSearchAdapter.setDatas(findRouteList, fc, prefs);
					searchLineLv.setVisibility(View.GONE);
					// The empty image shows when routeExist is 0 or 1; any other value, or null,
					// leaves the image as it was while the list is hidden.
					if (routeExist != null && routeExist.equals("0")) {
						empty.setVisibility(View.VISIBLE);
						emptywangsong.setVisibility(View.GONE);
						empty.setImageResource(R.mipmap.empty);
					} else if (routeExist != null && routeExist.equals("1")) {
						empty.setVisibility(View.VISIBLE);
						emptywangsong.setVisibility(View.GONE);
						empty.setImageResource(R.mipmap.empty);
					}
				}else {
					// Only a search with a keyword is written to history, and searchStr is cleared
					// so this response is not saved again.
					if (searchStr != null && searchStr.length() > 0) {
						saveToHistory(searchStr);
						searchStr = "";
					}
					lineSearchAdapter.setDatas(findRouteList, fc, prefs);
					searchLineLv.setVisibility(View.VISIBLE);
					empty.setVisibility(View.GONE);
					emptywangsong.setVisibility(View.GONE);
				}
				break;
		}

	}

	@Override
	public void onFailedCallBack(int type, Object obj) {
		// Resets the same state as a success; only type 2 gets the not-found message, while other
		// failures just end loading.
		stopProgressDialog();
		searchLineLv.onLoadFinish();
		isLoading = false;
		switch (type) {
			case 2:
				doUi(null);
				break;
		}

	}

	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the history list's own scrolling untouched.
		return false;
	}

	/**
	 * step1. 操作按钮点击 step2. 清空线路查询历史 step3. 清空关键字匹配的listview step4.
	 * 隐藏关键字匹配listview
	 * 
	 * @param object
	 */
	public void choose(Object object) {
		// Deletes all rows and reloads datas from the now empty store, replacing the list the
		// adapter held, then hides the panel.
		historyDao.deleteAll();
		datas = historyDao.queryAll();
		historyAdapter.setDatas(datas);
		historyLayout.setVisibility(View.GONE);
	}

	/**
	 *
	 * refresh
	 */

	@Override
	public void onRefresh() {
		System.out.println("onRefresh");
		// The isLoading check stops a second pull from sending another request while one is
		// pending; without network the pull indicator is closed at once.
		if(!AndroidUtil.isNetworkConnected(this)){
			ToastUtil.showShort("网络异常");
			searchLineLv.onLoadFinish();
			return ;
		}
		if(!isLoading){
			loadData();
		}

	}

	void loadData(){
		// isLoading is set once the checks below pass. Only onFindDataCallBack or onFailedCallBack
		// set it back to false.
		if(!AndroidUtil.isNetworkConnected(this)){
			ToastUtil.showShort("网络异常");
			searchLineLv.onLoadFinish();
			return ;
		}
		// A stored latitude equal to Double.MIN_VALUE stops the load and asks the user to allow
		// location access.
		if( Double.longBitsToDouble(prefs.latitude().get()) == Double.MIN_VALUE ){
			ToastUtil.showShort("请在设置中打开允许访问我的位置信息");
			searchLineLv.onLoadFinish();
			return;
		}
		isLoading = true;
		startProgressDialog("正在查询...");

		String line;
		line = edit.getText().toString().trim();
		// Both branches call searchLine; empty text searches with an empty condition.
		if (TextUtils.isEmpty(line) || TextUtils.equals(line, "")) {
			searchLine("");
		} else {

			searchLine(line);
		}
	}

	/**
	 * loadmore
	 */
	@Override
	public void onLoadMore() {
		// No further page is requested; this only closes the dialog and the load footer.
		stopProgressDialog();
		searchLineLv.onLoadFinish();
		System.out.println("onLoadMore");

	}

	/** 分享 */
	private void showShare(String strparam) {
		// Ignored during a fast double tap. pic shares the PNG written by getBitmapByView and url
		// shares a fixed title, text and links; any other argument builds the share object but
		// never shows it.
		if (!FastDoubleClickUtil.isFastDoubleClick()) {
			OnekeyShare oks = new OnekeyShare();
			// 关闭sso授权
			oks.disableSSOWhenAuthorize();

			if (strparam.equalsIgnoreCase("pic")) {
				oks.setImagePath(Environment.getExternalStorageDirectory()
						+ "/换乘方案.png");// 确保SDcard下面存在此张图片
				oks.setCallback(new PlatformActionListener() {

					@Override
					public void onError(Platform platform, int action, Throwable throwable) {
						ToastUtil.showShort(R.string.ssdk_oks_share_failed);
					}

					@Override
					public void onComplete(Platform platform, int action,
							HashMap<String, Object> res) {
						String name = platform.getName();
						// The completion toast appears only for a fixed set of platform names;
						// other platforms complete silently.
						if ("Wechat".equals(name)
								|| "WechatMoments".equals(name)
								|| "WechatFavorite".equals(name)
								|| "SinaWeibo".equals(name)
								|| "QQ".equals(name)) {
							ToastUtil.showShort(R.string.ssdk_oks_share_completed);
						}
					}

					@Override
					public void onCancel(Platform platform, int action) {
						ToastUtil.showShort(R.string.ssdk_oks_share_canceled);
					}
				});
				// 启动分享GUI
				oks.show(SearchLineActivity.this);
			} else if (strparam.equalsIgnoreCase("url")) {
				// 标题
				oks.setTitle("大连交通出行App");
				// 标题链接
				oks.setTitleUrl("http://weapp.example/download.php?filename=download/app/dalian-chuxingtong.apk");
				// 分享文本
				oks.setText("一款查看实时公交信息，帮助市民出行便捷的App。");
				// 分享链接
				oks.setUrl("http://weapp.example/download.php?filename=download/app/dalian-chuxingtong.apk");
				// imageUrl是logo的网络图片
				oks.setImageUrl("http://weapp.example/download.php?filename=download/app/dalian_icon.png");
				oks.setCallback(new PlatformActionListener() {

					@Override
					public void onError(Platform platform, int action, Throwable throwable) {
						ToastUtil.showShort(R.string.ssdk_oks_share_failed);
					}

					@Override
					public void onComplete(Platform platform, int action,
							HashMap<String, Object> res) {
						String name = platform.getName();
						if ("Wechat".equals(name)
								|| "WechatMoments".equals(name)
								|| "WechatFavorite".equals(name)
								|| "SinaWeibo".equals(name)
								|| "QQ".equals(name)) {
							ToastUtil.showShort(R.string.ssdk_oks_share_completed);
						}
					}

					@Override
					public void onCancel(Platform platform, int action) {
						ToastUtil.showShort(R.string.ssdk_oks_share_canceled);
					}
				});
				// 启动分享GUI
				oks.show(SearchLineActivity.this);
			}
		}
	}

	/**
	 * 获取指定View截图并保存
	 * 
	 * @param scrollView
	 * @return 截图, or null if it could not be saved
	 */
	public static Bitmap getBitmapByView(RelativeLayout scrollView) {
		// Height is the sum of the children's heights plus 60 pixels, so children 100 and 400 high
		// give a 560 pixel bitmap as wide as the layout. Each child's background is set to a grey
		// drawable before drawing and stays that way afterwards.
		int h = 0;
		Bitmap bitmap = null;
		for (int i = 0; i < scrollView.getChildCount(); i++) {
			h += scrollView.getChildAt(i).getHeight();
			scrollView.getChildAt(i).setBackgroundResource(R.drawable.bg_grey);
		}
		bitmap = Bitmap.createBitmap(scrollView.getWidth(), h + 60,
				Bitmap.Config.ARGB_8888);

		final Canvas canvas = new Canvas(bitmap);
		scrollView.draw(canvas);
		// 存储新生成的图片

		boolean saved = false;
		// The file path matches the one showShare reads for the image share; if it cannot be
		// opened, out stays null and the method returns null.
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(
					Environment.getExternalStorageDirectory() + "/换乘方案.png");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (out != null) {
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
				out.close();
				saved = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The bitmap is returned only when the PNG was fully written and closed.
		return saved ? bitmap : null;
	}

	private void showShareDialog() {
		// Reuses a generic dialog layout and relabels its two buttons: the first shares the
		// download link, the second re-captures the screen and shares it as an image. Touching
		// outside does not close the dialog.
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater
				.inflate(R.layout.tixing_dialog, null, false);

		final AlertDialog builder = new AlertDialog.Builder(this).setView(view)
				.create();
		builder.setCanceledOnTouchOutside(false);
		// 设置对话框标题
		TextView titletv = (TextView) view.findViewById(R.id.title_tv);
		titletv.setText("分享");
		Button btn_shangche = (Button) view.findViewById(R.id.btn_shangche);
		btn_shangche.setText("App下载地址");
		Button btn_xiache = (Button) view.findViewById(R.id.btn_xiache);
		btn_xiache.setText("当前页面");

		TextView txt_cancle = (TextView) view.findViewById(R.id.txt_cancle);

		btn_shangche.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showShare("url");
				builder.dismiss();
			}
		});
		btn_xiache.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A failed capture shows the share-failed toast and closes the dialog without
				// opening the share screen.
				if (getBitmapByView(totalLayout) == null) {
					ToastUtil.showShort(R.string.ssdk_oks_share_failed);
					builder.dismiss();
					return;
				}
				showShare("pic");
				builder.dismiss();
			}
		});
		txt_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		builder.show();
	}

	// 搜索列表页显示
	List<FindRouteData> findRouteList = new ArrayList<>();
	/**
	 * Read from prefs in afterViews.
	 */
	String city;
}
