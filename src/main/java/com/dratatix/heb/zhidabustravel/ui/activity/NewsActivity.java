/*
 * Shows announcements in a pull-to-refresh list backed by a local news table. The list is paged
 * ten items at a time from allList. On first start the table is cleared and, if nothing is stored,
 * the latest ten items are fetched from the server. Each server response is saved to the table,
 * after which allList, the page count and the visible page are rebuilt. Tapping an item marks it
 * read and opens its detail screen.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.controller.FinderController;
import com.dratatix.heb.zhidabustravel.db.dao.NewsDao;
import com.dratatix.heb.zhidabustravel.db.dao.impl.NewsDaoImpl;
import com.dratatix.heb.zhidabustravel.finder.FinderCallBack;
import com.dratatix.heb.zhidabustravel.model.db.DBNewsModel;
import com.dratatix.heb.zhidabustravel.model.json.JsonNewsData;
import com.dratatix.heb.zhidabustravel.model.json.JsonNewsResult;
import com.dratatix.heb.zhidabustravel.model.post.PostNewsModel;
import com.dratatix.heb.zhidabustravel.ui.adapter.NewsListAdapter;
import com.dratatix.heb.zhidabustravel.ui.view.plistview.PListView;
import com.dratatix.heb.zhidabustravel.util.AndroidUtil;
import com.dratatix.heb.zhidabustravel.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabustravel.util.Prefs_;
import com.dratatix.heb.zhidabustravel.util.ToastUtil;
import com.dratatix.heb.zhidabustravel.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.annotations.sharedpreferences.Pref;

@WindowFeature({Window.FEATURE_NO_TITLE})
@EActivity(R.layout.fragment_news)
public class NewsActivity extends TopBaseActivity implements PListView.PListViewListener, FinderCallBack {

	@ViewById ImageView empty;
	@ViewById PListView plv;
	@Bean(NewsDaoImpl.class) NewsDao newsDao;
	@Bean FinderController fc;
	@Pref
	Prefs_ prefs;

	NewsListAdapter adapter;
	List<DBNewsModel> newsList = new ArrayList<DBNewsModel>();
	// Id of the first shown item, sent as v_id on refresh.
	String id = "0";
	int pageNum = 1;
	
	// totalNum is the page count, totalCnt the stored item count and pageCnt the page size.
	int totalNum = 0, totalCnt = 0, pageCnt = 10;
	List<DBNewsModel> allList = new ArrayList<DBNewsModel>();
	boolean isFirst = false;

	@AfterInject
	void afterInject() {
		// isFirst lets afterViews run init only once per instance.
		isFirst = true;
		pageNum = 1;
	}

	@AfterViews
	void afterViews(){
		ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(),titleName,20);
		ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(),rightBtn,14);
		if (isFirst) {
			init();
			isFirst = false;
		}
		setTitleText("公告");
	}

	@Override
	public void onPause() {
		super.onPause();

		// Pending finder work is cancelled whenever the screen pauses.
		fc.cancaleBackground();
		Logger.i("news-------------cancel-------------thread--------------in");
	}

	void init() {
		plv.setPullLoadEnable(true);
		plv.setPListViewListener(this);
		adapter = new NewsListAdapter(this);
		plv.setAdapter(adapter);

		// Stored news is cleared before reading, and initData then rebuilds allList and the page
		// count from the table.
		newsDao.clearTable();
		initData();

		if (allList.isEmpty()) {
			if(!AndroidUtil.isNetworkConnected(this)) {
				ToastUtil.showShort("网络异常");
				return;
			}
			startProgressDialog("正在加载...");
			getNewsFromServer(0);
		} else {
			newsList = getNewsByPageNum(pageNum);
			// The first item's id becomes the starting point for the next refresh.
			id = String.valueOf(newsList.get(0).getNewsId());
			adapter.setDatas(newsList);
		}
	}
	
	// Ceiling division, for example 25 items with a page size of 10 give (25 + 9) / 10 = 3 pages;
	// fewer than 10 items, including none, count as 1 page.
	void initData() {
		allList = newsDao.queryAll();
		totalCnt = allList.size();
		// 页数向上取整
		totalNum = totalCnt < pageCnt ? 1 : ((totalCnt + pageCnt - 1) / pageCnt);
	}

	@ItemClick void plv(DBNewsModel model) {
		model.setRead(true);
		// The read flag is saved to the table and the adapter is refreshed before the detail
		// screen opens.
		newsDao.updateNews(model);
		adapter.setDatas(newsList);
		NewsDetailActivity_.intent(this).titleStr(model.getNewsTitle()).dateStr(model.getNewsTime()).contentStr(model.getNewsContent()).start();
	}
	
	void getNewsFromServer(int id) {
		PostNewsModel model = new PostNewsModel();
		// Asks the server for 10 items starting from the given id; the reply arrives in
		// onFindDataCallBack.
		model.v_count = 10;
		model.v_id = id;
		String path = model.toUrl();

		fc.getZhidaBusFinder(3).getNews(path,this);
	}

	@Override
	public void onRefresh() {
		if(!AndroidUtil.isNetworkConnected(this)) {
			ToastUtil.showShort("网络异常");
			plv.onLoadFinish();
		}else{
			// A refresh resets the list to page 1 and fetches from the first shown item's id.
			pageNum = 1;
			getNewsFromServer(Integer.valueOf(id));
		}
	}

	@Override
	public void onLoadMore() {
		if (pageNum < totalNum) {
			pageNum++;
			// newsList may be a subList view of allList, so it is copied first; adding to the view
			// directly would insert items into allList.
			newsList = new ArrayList<DBNewsModel>(newsList);
			newsList.addAll(getNewsByPageNum(pageNum));
			adapter.setDatas(newsList);
			plv.onLoadFinish();
		} else {
			plv.onLoadFinish();
			ToastUtil.showShort("已加载全部");
		}
	}
	
	// With 25 items and 3 pages, page 1 gives subList(0, 10) and page 3 gives subList(20, 25); the
	// last page ends at totalCnt.
	List<DBNewsModel> getNewsByPageNum(int pageNum) {
		return allList.subList((pageNum - 1) * 10, (pageNum < totalNum ? (pageNum * 10) : totalCnt));
	}
	
	void sendUpdateBroadcast() {
		Intent intent = new Intent("com.dratatix.dl.zhidabus.update");
		sendBroadcast(intent);
	}

	@Override
	public void onFindDataCallBack(int type, Object obj) {
		this.stopProgressDialog();
		JsonNewsResult model = (JsonNewsResult)obj;
		plv.onLoadFinish();
		// Only result "00" is stored; any other result shows a "no messages" toast and leaves the
		// list unchanged.
		if (model.result.equals("00")) {
			List<JsonNewsData> datas = model.responseBody.newsList;

			for(JsonNewsData data : datas) {
				DBNewsModel news = new DBNewsModel(Integer.valueOf(data.id), data.title, data.content, data.timeadded, false);
				newsDao.addNews(news);
			}

			initData();

			// After storing, the list is rebuilt from pageNum, and the empty image replaces the
			// list when nothing is shown.
			if (!allList.isEmpty()) {
				newsList = getNewsByPageNum(pageNum);
				id = String.valueOf(newsList.get(0).getNewsId());
				adapter.setDatas(newsList);
			}

			checkshowEmpty();
		} else {
			ToastUtil.showLong("系统暂无任何消息");
		}
	}

	@Override
	public void onFailedCallBack(int type, Object obj) {
		this.stopProgressDialog();
		plv.onLoadFinish();

		JsonNewsResult model = (JsonNewsResult)obj;
		Logger.i("news------------------------------------------------"+model.toString());
	}

	private void checkshowEmpty(){
		if(newsList==null|| newsList.size()==0){
			empty.setVisibility(View.VISIBLE);
			plv.setVisibility(View.GONE);
		}else {
			empty.setVisibility(View.GONE);
			plv.setVisibility(View.VISIBLE);
		}
	}
}
