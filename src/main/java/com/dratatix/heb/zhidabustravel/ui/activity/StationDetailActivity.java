/*
 * Lists the bus lines of a station, taken from the shared line list on DataMemoryInstance, and
 * lets the user share a screenshot or look up a tapped line. The share button saves the layout
 * root's drawing cache as a PNG on external storage, then opens a one-key share dialog on that
 * file. A tapped row carries line uids separated by semicolons; each is resolved from the local
 * line table or, failing that, by an asynchronous bus line search whose callback saves the result
 * locally. searchLineList and lineNum together tell when every uid has been resolved.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.baidu.mapapi.search.busline.BusLineResult;
import com.baidu.mapapi.search.busline.BusLineSearch;
import com.baidu.mapapi.search.busline.BusLineSearchOption;
import com.baidu.mapapi.search.busline.OnGetBusLineSearchResultListener;
import com.baidu.mapapi.search.core.SearchResult;
import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.db.DataMemoryInstance;
import com.dratatix.heb.zhidabustravel.db.dao.LineDao;
import com.dratatix.heb.zhidabustravel.db.dao.impl.LineDaoImpl;
import com.dratatix.heb.zhidabustravel.model.ModelUtil;
import com.dratatix.heb.zhidabustravel.model.db.DBLineModel;
import com.dratatix.heb.zhidabustravel.model.db.LineModel;
import com.dratatix.heb.zhidabustravel.ui.adapter.LineListAdapter;
import com.dratatix.heb.zhidabustravel.util.AndroidUtil;
import com.dratatix.heb.zhidabustravel.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabustravel.util.FastDoubleClickUtil;
import com.dratatix.heb.zhidabustravel.util.Prefs_;
import com.dratatix.heb.zhidabustravel.util.ToastUtil;
import com.dratatix.heb.zhidabustravel.util.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_station_detail)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class StationDetailActivity extends TopBaseActivity implements OnGetBusLineSearchResultListener {

	@ViewById
	ListView lineList;

	/**
	 * title fills the top bar through setTitleText, and styleId is handed to the list adapter.
	 */
	@Extra
	String title;//标题
	@Extra
	int styleId;

	@Pref
	Prefs_ prefs;
	LineListAdapter adapter;
	List<LineModel> datas = new ArrayList<LineModel>();
	@Bean(LineDaoImpl.class)
	LineDao lineDao;
	String city;
	private BusLineSearch mBusLineSearch;
	private List<BusLineSearch> busLineSearches = new ArrayList<>();
	/**
	 * Number of uids in the tapped row; a lookup is complete when searchLineList reaches this
	 * size.
	 */
	private int lineNum = 0;
	private List<BusLineResult> busLineList = new ArrayList<>();
	List<DBLineModel> searchLineList = new ArrayList<>();

	@AfterViews
	void afterViews() {
		ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), titleName, 20f);
		ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), rightBtn, 14f);
		city = prefs.city().get();
		setTitleText(title);
		setRight(R.mipmap.ico_share);

		// 设置这个属性以后，下面的getDrawingCache()方法能够获得完整的View截图
		findViewById(R.id.layoutroot).setDrawingCacheEnabled(true);

		datas = DataMemoryInstance.getInstance().lineList;
		adapter = new LineListAdapter(this, styleId);
		lineList.setAdapter(adapter);
	}

	@Override
	public void onRightClick() {
		// getScreen is posted with a 500 ms delay and opens the share dialog once the screenshot
		// is written.
		getScreen();
	}

	@org.androidannotations.annotations.UiThread(delay = 500)
	void getScreen() {
		View content = findViewById(R.id.layoutroot);
		// Relies on the drawing cache enabled in afterViews; if it returns null, compress throws
		// and the catch below shows the share-failed toast without opening the dialog.
		Bitmap bitmap = content.getDrawingCache();
		// showShare rebuilds this same path, so the two must stay equal. createNewFile leaves an
		// existing file in place and the stream then overwrites it.
		File file = new File(Environment.getExternalStorageDirectory() + "/站点线路.png");
		try {
			file.createNewFile();
			FileOutputStream ostream = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
			} finally {
				// Closing in finally releases the file even when compress throws.
				ostream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showShort(R.string.ssdk_oks_share_failed);
			return;
		}
		showShare();
	}

	/**
	 * 快捷分享
	 */
	public void showShare() {
		// Returns without a dialog when FastDoubleClickUtil reports a repeated call.
		if (FastDoubleClickUtil.isFastDoubleClick()) {
			return;
		}
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize();
		String path = Environment.getExternalStorageDirectory() + "/站点线路.png";
		oks.setImagePath(path);//确保SDcard下面存在此张图片
		oks.setCallback(new PlatformActionListener() {
			@Override
			public void onError(Platform platform, int i, Throwable throwable) {

				ToastUtil.showShort(R.string.ssdk_oks_share_failed);

			}
			@Override
			public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
				String pfm = platform.getName();// 分享平台名称
				        // A completion toast is shown only for these five platform names;
				        // completion on any other platform is silent.
				        if ("Wechat".equals(pfm) || "WechatMoments".equals(pfm) || "WechatFavorite".equals(pfm) || "SinaWeibo".equals(pfm) || "QQ".equals(pfm)) {
				            ToastUtil.showShort(R.string.ssdk_oks_share_completed);
				        }
			}

			@Override
			public void onCancel(Platform platform, int i) {
				ToastUtil.showShort(R.string.ssdk_oks_share_canceled);
			}
		});
		// 启动分享GUI
		oks.show(this);
	}

	@ItemClick
	void lineList(int position) {
		// Checked before any lookup, so an offline tap opens neither the progress dialog nor any
		// search, even for rows held locally.
		if (!AndroidUtil.isNetworkConnected(this)) {
			ToastUtil.showShort("网络异常");
			return;
		}
		startProgressDialog("正在查询...");
		LineModel model = datas.get(position);
		// Example: uid a;b;c gives lineNum 3. If a and b are in the local table they are added at
		// once and only c is searched; its callback brings searchLineList to 3 and calls doUi. If
		// all three are local, doUi runs right after the loop.
		String[] uids = model.uid.split("\\;");
		lineNum = uids.length;//站点下路线的总数量
		// Both lists are cleared on each tap so counts from an earlier row do not carry over.
		searchLineList.clear();
		busLineList.clear();
		for (String uid : uids) {
			DBLineModel line = lineDao.queryByBdid(uid);
			if (line != null) {//如果在历史记录里面有就不进行网络查询
				searchLineList.add(line);
				continue;
			}
			// Only the latest instance is kept in the field; every instance is kept in the list,
			// and onDestroy destroys them all.
			mBusLineSearch = BusLineSearch.newInstance();
			busLineSearches.add(mBusLineSearch);
			mBusLineSearch.setOnGetBusLineSearchResultListener(this);
			mBusLineSearch.searchBusLine((new BusLineSearchOption().city(prefs.city().get()).uid(uid)));
		}
		if (searchLineList.size() == lineNum) {
			doUi(searchLineList);
		}
	}

	/**
	 * Runs on the UI thread whichever thread calls it, dismissing the progress dialog opened by
	 * the tap and showing a fixed toast.
	 */
	@UiThread
	void doUi(List<DBLineModel> list) {
		stopProgressDialog();
		ToastUtil.showShort("抱歉，未找到结果");
	}

	@Override
	public void onGetBusLineResult(BusLineResult result) {
		Logger.d("onGetBusLineResult");

		// A null or failed result ends the wait at once, even if other uids are still pending.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			doUi(null);
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			busLineList.add(result);
			// The conversion runs twice: one copy is saved to the line table so later taps find it
			// without a search, the other counts toward lineNum.
			lineDao.addLine(ModelUtil.BDLineToDBLine(result));//保存到历史记录中
			searchLineList.add(ModelUtil.BDLineToDBLine(result));
			if (searchLineList.size() == lineNum) {
				doUi(searchLineList);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Covers searches from every tap, since each one was added to busLineSearches when
		// created.
		for (BusLineSearch search : busLineSearches) {
			search.destroy();
		}
		busLineSearches.clear();
	}
}
