/*
 * Shows a list of coach entries handed in through the launching Intent, with title and button text
 * sized from the stored size preference. After injection isFirst is set, so the first afterViews
 * call runs init: it attaches a BusListAdapter to listView, reads the BusModel extra in initData
 * and passes that model's list to the adapter. FinderController fc serves two callers.
 * getNewsFromServer sends a request with this activity as the FinderCallBack, and onPause cancels
 * the controller's background work. Both callbacks close the progress dialog.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.controller.FinderController;
import com.dratatix.heb.zhidabustravel.db.dao.NewsDao;
import com.dratatix.heb.zhidabustravel.db.dao.impl.NewsDaoImpl;
import com.dratatix.heb.zhidabustravel.finder.FinderCallBack;
import com.dratatix.heb.zhidabustravel.model.BusInfoModel;
import com.dratatix.heb.zhidabustravel.model.BusModel;
import com.dratatix.heb.zhidabustravel.model.json.JsonNewsResult;
import com.dratatix.heb.zhidabustravel.model.post.PostNewsModel;
import com.dratatix.heb.zhidabustravel.ui.adapter.BusListAdapter;
import com.dratatix.heb.zhidabustravel.ui.view.plistview.PListView;
import com.dratatix.heb.zhidabustravel.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabustravel.util.Prefs_;
import com.dratatix.heb.zhidabustravel.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * <p/>
 * 客车列表
 */
@EActivity(R.layout.fragment_bus_list)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class BusListActivity extends TopBaseActivity implements PListView.PListViewListener,FinderCallBack {
    @Bean
    FinderController fc;

    @Pref
    Prefs_ prefs;
    @ViewById
    ListView listView;
    @Bean(NewsDaoImpl.class)
    NewsDao newsDao;

    BusListAdapter adapter;


    /**
     * Starts as an empty list so that init can test isEmpty when the Intent carries no BusModel.
     * initData replaces it with the model's own list rather than copying into it.
     */
    List<BusModel.ListBean> listbeans = new ArrayList<BusModel.ListBean>();

    String busId = "0";
    int pageNum = 1;
    int totalNum = 0;
    int totalCnt = 0;   // 服务器获取的资讯数据总数(分页参数)
    int pageCnt = 10;

    /**
     * Set true in afterInject and cleared after the first init, so the adapter and the Intent data
     * are set up only once per injection.
     */
    boolean isFirst = false;

    @AfterInject
    void afterInject() {
        isFirst = true;
        pageNum = 1;
    }

    @AfterViews
    void afterViews() {
        // The stored size preference is applied to the title with base size 20 and to the right
        // button with base size 14.
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), titleName, 20.0F);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), rightBtn, 14.0F);

        if (isFirst) {
            init();
            isFirst = false;
        }

        setTitleText("客车");
    }
    @Override
    public void onPause() {
        super.onPause();
        fc.cancaleBackground();
        Logger.i("news-------------cancel-------------thread--------------in");
    }
    void init() {



        adapter = new BusListAdapter(this);

        listView.setAdapter(adapter);

        initData();

        // The adapter gets data only when initData found entries. With no extras the list stays
        // empty and setDatas is skipped.
        if(!listbeans.isEmpty()){
            adapter.setDatas(listbeans);
        }

    }

    void initData(){
        Intent intent = this.getIntent(); //获取Intent
        Bundle bundle= intent.getExtras();
        if(bundle != null){
            // The extra must be a BusModel stored under the key "BusModel". Any other type under
            // that key makes this cast throw ClassCastException.
            BusModel model = (BusModel) bundle.getSerializable("BusModel");
            if(model != null){
                System.out.println("title = "+model.getTitle());
                listbeans = model.getList();
            }
        }
    }

    void getNewsFromServer(int id) {




        // The count and id are set on the request model, and toUrl turns them into the path the
        // finder requests. Replies arrive in onFindDataCallBack or onFailedCallBack.
        PostNewsModel p = new PostNewsModel();
        p.v_count = 10;
        p.v_id = id;
        String urlPath = p.toUrl();

        fc.getZhidaBusFinder(3).getNews(urlPath, this);

    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    List<BusInfoModel> getBusListByPageNum(int num) {

        return null;
    }
    void sendUpdateBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.dratatix.dl.zhidabus.update");
        sendBroadcast(intent);
    }
    @Override
    public void onFindDataCallBack(int requestType, Object object) {

        stopProgressDialog();
    }

    @Override
    public void onFailedCallBack(int requestType, Object object) {
        stopProgressDialog();

        // The failure payload is expected to be a JsonNewsResult. Any other object makes this cast
        // throw before anything is logged.
        JsonNewsResult model = (JsonNewsResult) object;

        Logger.i("news------------------------------------------------" + model.toString() );

    }


}
