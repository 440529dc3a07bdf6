/*
 * Shows a paged list of announcements (公告) that are fetched from the server and kept through a
 * DAO. On the first view setup, init loads the stored rows, or requests them when there are none
 * and the network is up. The reply arrives in onFindDataCallBack with type 43, which stores each
 * item as unread, reloads allList and shows the first page. Pull-to-refresh sends a new request
 * using the id of the first shown item, while load-more only slices further pages out of allList,
 * which is already in memory. Clicking an item marks it read and opens the detail screen.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.controller.FinderController;
import com.dratatix.heb.zhidabustravel.db.dao.GongGaoDao;
import com.dratatix.heb.zhidabustravel.db.dao.impl.GongGaoDaoImpl;
import com.dratatix.heb.zhidabustravel.finder.FinderCallBack;
import com.dratatix.heb.zhidabustravel.model.db.DBGongGaoModel;
import com.dratatix.heb.zhidabustravel.model.json.JsonGongGaoResult;
import com.dratatix.heb.zhidabustravel.model.json.JsonNewsResult;
import com.dratatix.heb.zhidabustravel.model.post.PostGongGaoModel;
import com.dratatix.heb.zhidabustravel.ui.adapter.GongGaoListAdapter;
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

@EActivity(R.layout.fragment_gongg)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class GongGaoActivity extends TopBaseActivity implements PListView.PListViewListener,FinderCallBack{

    @Pref
    Prefs_ prefs;

    @Bean
    FinderController fc;

    @ViewById
    PListView plv;

    @ViewById
    ImageView empty;

    @Bean(GongGaoDaoImpl.class)
    GongGaoDao newsDao;

    GongGaoListAdapter adapter;
    /**
     * newsList holds the pages appended so far and is what the adapter shows; allList holds every
     * stored row, and initData derives totalCnt and totalNum from it.
     */
    List<DBGongGaoModel> newsList = new ArrayList<>();
    /**
     * Id of the first item on the current page, kept as a string and parsed back to an int in
     * onRefresh; it stays "0" until a page has been shown.
     */
    String id = "0";
    /**
     * pageCnt is the page size used to compute totalNum; getNewsByPageNum slices with the literal
     * 10, which is the same value.
     */
    int pageNum = 1,totalNum = 0,totalCnt = 0,pageCnt = 10;

    List<DBGongGaoModel> allList = new ArrayList<>();
    boolean isFirst = false;


    @AfterInject
    void afterInject() {
        // The isFirst flag set here lets afterViews run init only once after injection.
        isFirst = true;
        pageNum = 1;
    }

    @AfterViews
    void afterViews() {
        // Scales the title and right-button text by the stored system text size, from base sizes
        // 20 and 14.
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(),titleName,20);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(),rightBtn, 14);
        if (isFirst) {
            init();
            isFirst = false;

        }
        setTitleText("公告");
    }

    @Override
    public void onPause(){
        super.onPause();
        // Cancels the controller's pending background work whenever the screen is paused.
        fc.cancaleBackground();
        Logger.i("news-------------cancel-------------thread--------------in");
    }

    void init() {
        plv.setPullLoadEnable(true);
        plv.setPListViewListener(GongGaoActivity.this);
        adapter = new GongGaoListAdapter(GongGaoActivity.this);
        plv.setAdapter(adapter);

        // initData must run first, so that allList reflects the stored rows before the code
        // decides whether to go to the network.
        initData();
        // With no stored rows the server is asked with id 0, and when offline only a toast
        // appears. Otherwise page 1 is shown straight from storage, and its first id is kept for
        // later refreshes.
        if (allList.isEmpty()) {
            if (!AndroidUtil.isNetworkConnected(GongGaoActivity.this)) {
                ToastUtil.showShort("网络异常");
            } else {
                startProgressDialog("正在加载...");
                getNewsFromServer(0);

            }
        } else {
            newsList = getNewsByPageNum(pageNum);
            id = String.valueOf(newsList.get(0).getNewsId());
            adapter.setDatas(newsList);
        }
    }

    void initData() {
        allList = newsDao.queryAll();
        if (allList == null) {
            allList = new ArrayList<>();
        }
        totalCnt = allList.size();
        // Worked example: 25 rows gives (25+9)/10 = 3 pages, and 0 to 9 rows give 1 page, so an
        // empty store still counts as one page.
        totalNum = totalCnt < pageCnt ? 1 : (totalCnt + pageCnt - 1) / pageCnt;
    }

    @ItemClick
    void plv(DBGongGaoModel model){
        //读取过公告，设置为读取状态
        model.setRead(true);
        // Saves the read flag, then reloads allList so that later page slices carry the new state;
        // newsList keeps the objects it already holds.
        newsDao.updateNews(model);
        allList = newsDao.queryAll();
        if (allList == null) {
            allList = new ArrayList<>();
        }
        adapter.setDatas(newsList);
        // Passes title, time and content to the detail screen, with fromStr "GongGao" marking
        // where it was opened from.
        NewsDetailActivity_.intent(GongGaoActivity.this).titleStr(model.getNewsTitle()).dateStr(model.getNewsTime()).fromStr("GongGao").contentStr(model.getNewsContent()).start();
    }

    void getNewsFromServer(int  id) {
        PostGongGaoModel model = new PostGongGaoModel();
        // Each request asks for at most 10 items; v_id is 0 on the first load and the current
        // first id on a refresh.
        model.v_count = 10;
        model.v_id = id;
        String path = model.toUrl();
        fc.getZhidaBusFinder(43).getPanelNews(path, this);
    }

    @Override
    public void onRefresh() {
        if (!AndroidUtil.isNetworkConnected(GongGaoActivity.this)) {
            ToastUtil.showShort("网络异常");
            plv.onLoadFinish();
        } else {
            // A refresh goes back to page 1, so the callback rebuilds newsList from page 1 alone,
            // dropping pages appended by load-more.
            pageNum = 1;
            getNewsFromServer(Integer.valueOf(id));
        }
    }

    @Override
    public void onLoadMore() {
        // Load-more never goes to the network. With 25 rows, it moves from page 1 to 2 (rows
        // 10–19), then to 3 (rows 20–24); after that each pull only shows the "all loaded" toast.
        if (pageNum < totalNum) {
            pageNum++;
            newsList.addAll(getNewsByPageNum(pageNum));
            adapter.setDatas(newsList);
            plv.onLoadFinish();
        } else {
            plv.onLoadFinish();
            ToastUtil.showShort("已加载全部");
        }
    }

    List<DBGongGaoModel> getNewsByPageNum(int pageNum) {
        // copy so that later additions to the page list don't write into allList
        return new ArrayList<>(allList.subList((pageNum - 1) * 10, (pageNum < totalNum ? (pageNum * 10) : totalCnt)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The DAO's clearTable runs after super.onDestroy; if it empties the table, the next
        // opening of this screen takes the server path in init.
        newsDao.clearTable();
    }

    void sendUpdateBroadcast(){
        // Sends a broadcast with a fixed custom action and no extras.
        sendBroadcast(new Intent("com.dratatix.dl.zhidabus.update"));
    }

    @Override
    public void onFindDataCallBack(int type, Object obj) {
        // The dialog is stopped for every callback, including refreshes where none was shown.
        stopProgressDialog();
        switch (type) {
            case 43:
                JsonGongGaoResult model = (JsonGongGaoResult) obj;
                // The pull or load state is ended before the result is checked, so the list is
                // released on a non-"00" result too.
                plv.onLoadFinish();
                // "00" marks success; any other result shows the "no messages" toast and stores
                // nothing.
                if (model.result.equals("00")) {
                    List<JsonGongGaoResult.ResponseBodyBean.DataBeanX.DataBean> datas = model.getResponseBody().getData().getData();
                    for(JsonGongGaoResult.ResponseBodyBean.DataBeanX.DataBean d : datas){
                        // Each server item becomes an unread row, with its string id parsed to an
                        // int.
                        DBGongGaoModel news = new DBGongGaoModel(Integer.valueOf(d.getId()), d.getTitle(), d.getContent(), d.getTimeadded(), false);
                        newsDao.addNews(news);
                    }
                    // Reloads allList so the page counts include the new rows. pageNum is 1 after
                    // a first load or a refresh, so page 1 is shown and its first id becomes the
                    // v_id for the next refresh.
                    initData();
                    if (!allList.isEmpty()) {
                        newsList = getNewsByPageNum(pageNum);
                        id = String.valueOf(newsList.get(0).getNewsId());
                        adapter.setDatas(newsList);
                    }

                    // The empty placeholder is updated only on this success path.
                    checkshowEmpty();
                } else {
                    ToastUtil.showLong("系统暂无任何消息");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailedCallBack(int type, Object obj) {
        // On failure, stops the dialog and the list's loading state; the response is cast only so
        // it can be logged.
        stopProgressDialog();
        plv.onLoadFinish();
        JsonNewsResult model = (JsonNewsResult) obj;
        Logger.i("news------------------------------------------------" + model.toString());
    }

    private void checkshowEmpty() {
        // No items shows the empty image and hides the list; otherwise the reverse.
        if (newsList == null || newsList.size() == 0) {
            empty.setVisibility(View.VISIBLE);
            plv.setVisibility(View.GONE);
        } else {
            empty.setVisibility(View.GONE);
            plv.setVisibility(View.VISIBLE);
        }
    }
}
