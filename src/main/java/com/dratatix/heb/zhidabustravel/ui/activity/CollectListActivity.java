/*
 * Shows the locally stored favourites list, lets the user swipe a row to delete it, and opens a
 * screen that depends on the row's collect type. afterViews builds the adapter and swipe menu once
 * and sends a menu-click report. onResume and the delete handler reload the list from collectDao
 * and then run checkshowEmpty, so the empty image and the list follow the datas field. A separate
 * network path, getFavoritePojo, requests favourites; onFindDataCallBack parses the JSON reply
 * into DBCollectModel objects for the same adapter, and onFailedCallBack stops the progress dialog
 * and shows the error.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.controller.FinderController;
import com.dratatix.heb.zhidabustravel.db.DataMemoryInstance;
import com.dratatix.heb.zhidabustravel.db.dao.CollectDao;
import com.dratatix.heb.zhidabustravel.db.dao.impl.CollectDaoImpl;
import com.dratatix.heb.zhidabustravel.finder.FinderCallBack;
import com.dratatix.heb.zhidabustravel.model.db.CollectLineModel;
import com.dratatix.heb.zhidabustravel.model.db.DBCollectModel;
import com.dratatix.heb.zhidabustravel.model.db.RouteLineData;
import com.dratatix.heb.zhidabustravel.model.json.JsonBaseModel;
import com.dratatix.heb.zhidabustravel.ui.adapter.CollectListAdapter;
import com.dratatix.heb.zhidabustravel.ui.view.swipemenulistview.SwipeMenu;
import com.dratatix.heb.zhidabustravel.ui.view.swipemenulistview.SwipeMenuCreator;
import com.dratatix.heb.zhidabustravel.ui.view.swipemenulistview.SwipeMenuItem;
import com.dratatix.heb.zhidabustravel.ui.view.swipemenulistview.SwipeMenuListView;
import com.dratatix.heb.zhidabustravel.util.AndroidUtil;
import com.dratatix.heb.zhidabustravel.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabustravel.util.FastDoubleClickUtil;
import com.dratatix.heb.zhidabustravel.util.Prefs_;
import com.dratatix.heb.zhidabustravel.util.ToastUtil;
import com.dratatix.heb.zhidabustravel.util.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.annotations.sharedpreferences.Pref;

@WindowFeature(Window.FEATURE_NO_TITLE)
@EActivity(R.layout.activity_my_collect)
public class CollectListActivity extends TopBaseActivity
                implements SwipeMenuListView.OnMenuItemClickListener,
                            FinderCallBack {

    private static final String TAG = "CollectListActivity";

    /**
     * Every load here queries this DAO with the same fixed user id string, so the list holds
     * whatever is stored under that id.
     */
    @Bean(CollectDaoImpl.class)
    CollectDao collectDao;
    @Bean
    FinderController fc;
    @Pref
    Prefs_ prefs;

    /**
     * Bound by field name to views in the layout; they are null until afterViews runs.
     */
    @ViewById
    SwipeMenuListView collectList;
    @ViewById
    ImageView empty;

    /**
     * Created in afterViews and reused afterwards; onResume can use it because afterViews has
     * already run during onCreate.
     */
    CollectListAdapter adapter;
    /**
     * Last list loaded from the DAO; checkshowEmpty reads only this field, not what the adapter
     * currently shows.
     */
    List<DBCollectModel> datas;

    @AfterViews
    void afterViews() {
        setTitleText(R.string.my_collect);
        // The stored text-size preference is applied to the title and to the right button, each
        // with its own size argument.
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), titleName, 20);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), rightBtn, 14);
        adapter = new CollectListAdapter(this);
        //查询用户
        datas = collectDao.queryByUserId("nouserid");
        // A null DAO result is replaced by an empty list, so the adapter and checkshowEmpty always
        // get a non-null list; the same guard recurs in onResume and after a delete.
        if (datas == null) {
            datas = new ArrayList<>();
        }
        adapter.setDatas(datas);
        collectList.setAdapter(adapter);

        // The creator gives every row exactly one menu item, so index 0 in onMenuItemClick is
        // always the delete item.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(CollectListActivity.this);
                // set item background
                deleteItem.setBackground(R.color.red);
                // set item title
                deleteItem.setTitle("删除");
                // set item width
                deleteItem.setWidth(AndroidUtil.dp2px(getApplicationContext(), 90));
                // set item title fontsize
                deleteItem.setTitleSize(18);
                // set item title font color
                deleteItem.setTitleColor(getResources().getColor(R.color.white));
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        collectList.setMenuCreator(creator);
        collectList.setOnMenuItemClickListener(this);

        checkshowEmpty();

        //菜单点击统计
        String menu_url = "http://203.0.113.10:48808/busQInterface/v1.0/statMenuClick";
        // The reply or failure of this report comes back through this activity's FinderCallBack
        // methods.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("menuId", "005");
        params.put("clientType", "Android");
        fc.getZhidaBusFinder(46).statMenuClick(menu_url,this,params);
    }

    // 查询收藏
     public void getFavoritePojo() {
         // With no network only a toast is shown, and neither the request nor the progress dialog
         // starts.
         if (!AndroidUtil.isNetworkConnected(this)) {
             ToastUtil.showShort("网络异常");
         } else {
             String user_id = "1";
             String ky_type = "1";
             Map<String, String> params = new HashMap<String, String>();
             params.put("user_id", user_id);
             params.put("ky_type", ky_type);
             // The dialog started here is closed by stopProgressDialog at the start of both
             // callback methods.
             startProgressDialog("正在加载...");
             // Finder 16 pairs with case 16 in onFindDataCallBack, where the reply is parsed.
             fc.getZhidaBusFinder(16).getFavorite("http://203.0.113.10:48808/busQInterface/v1.0/getFavoritePojo", this, params);
         }
    }

    @Click
    void rightBtn() {

    }

    @ItemClick
    void collectList(DBCollectModel model) {
        // Taps that FastDoubleClickUtil reports as a fast double click are ignored, so a quick
        // second tap does not open a second screen.
        if (! FastDoubleClickUtil.isFastDoubleClick()) {
            // The collect type picks the target: 11 hands over the whole model through the
            // DataMemoryInstance singleton, 22 passes only the route id, and 33 passes the station
            // name, coordinates and route list; any other value does nothing.
            switch (model.getCollectType()) {
                case 11:
                    //点
                    DataMemoryInstance.getInstance().collectModel = model;
                    // The model travels through the shared singleton rather than the intent, so it
                    // is stored before the screen starts.
                    CollectDetailActivity_.intent(this).start();
                    break;
                case 22:
                    //线
                    Intent intent = new Intent(this, LineDetailActivity_.class);
                    // Types 22 and 33 both dereference getLineDatas(), so they need lineDatas to
                    // be set for the entry.
                    intent.putExtra("routeId", model.getLineDatas().routeId);
                    startActivity(intent);
                    break;
                case 33:
                    //站点
                    StationListActivity_.intent(this)
                            .title(model.getLineDatas().stationName)
                            .extra("lon", model.getLineDatas().stationLon)
                            .extra("lat", model.getLineDatas().stationLat)
                            .extra("routeIds", model.getLineDatas().routeList)
                            .extra("stationName", model.getLineDatas().stationName)
                            .start();
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so the list matches the database each time the screen comes
        // back to the front.
        datas = collectDao.queryByUserId("nouserid");
        if (datas == null) {
            datas = new ArrayList<>();
        }
        adapter.setDatas(datas);
        checkshowEmpty();
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        if (! FastDoubleClickUtil.isFastDoubleClick()) {
            switch (index) {
                case 0:
                    //删除
                    int id = adapter.getItem(position).getId();
                    collectDao.deleteById(id);
                    // The whole list is queried again instead of removing the row locally, keeping
                    // datas, the adapter and the empty view consistent with the database.
                    datas = collectDao.queryByUserId("nouserid");
                    if (datas == null) {
                        datas = new ArrayList<>();
                    }
                    adapter.setDatas(datas);
                    checkshowEmpty();
                    break;
            }
        }
        return false;
    }

    @Override
    public void onFindDataCallBack(int type, final Object obj) {
        // The dialog is stopped first for every callback type, including types with no case below.
        stopProgressDialog();
        switch(type){
            case 16:
                // For type 16, obj is the raw JSON text; its collects array holds one object per
                // favourite.
                String json = (String) obj;
                Logger.d("收藏 json = " + json);
                // A fresh list is built on each reply, so repeated loads replace earlier results
                // rather than appending to them.
                dBCollectModels = new ArrayList<DBCollectModel>();
                //解析最外层对象
                com.alibaba.fastjson.JSONObject outerObject = JSON.parseObject(json);
                //获取collects
                String collects = outerObject.getString("collects");
                JSONArray jsonArray = JSON.parseArray(collects);
                for (int i = 0; i < jsonArray.size(); i++){
                    final String tempjson = jsonArray.getString(i);
                    DBCollectModel db =
                            JSON.parseObject(tempjson, DBCollectModel.class);
                    // Each entry is parsed twice: once into DBCollectModel for the flat fields,
                    // and once as a JSONObject so the nested lineDatas and data objects are parsed
                    // into their own classes and set explicitly.
                    JSONObject lineObject = JSON.parseObject(tempjson);
                    // When the key is missing getString gives null, and that field is left as the
                    // first parse set it.
                    if (lineObject.getString("lineDatas") != null) {
                        String linedata = lineObject.getString("lineDatas");
                        CollectLineModel collectLineModel =
                                JSON.parseObject(linedata, CollectLineModel.class);
                        db.setLineDatas(collectLineModel);
                        Logger.d("lineName = " + collectLineModel.lineName);
                    }
                    if (lineObject.getString("data") != null) {
                        // This local datas holds the nested object's JSON text and hides the datas
                        // field inside this block.
                        String datas = lineObject.getString("data");
                        RouteLineData routeLineData =
                                JSON.parseObject(datas, RouteLineData.class);
                        db.setData(routeLineData);
                        Logger.d(routeLineData.start + "-" + routeLineData.end);
                    }
                    dBCollectModels.add(db);
                }
                // The adapter now shows the server list, while datas and the empty view still
                // reflect the last database load.
                adapter.setDatas(dBCollectModels);
                collectList.setAdapter(adapter);
                break;
        }
    }

    @Override
    public void onFailedCallBack(int type, Object obj) {
        stopProgressDialog();
        // The failure object may be a JsonBaseModel, whose rcontent is shown, or a plain message
        // string; any other type only dismisses the dialog.
        if (obj instanceof JsonBaseModel) {
            String errorMsg = ((JsonBaseModel) obj).rcontent;
            ToastUtil.showShort(errorMsg);
        } else if(obj instanceof String) {
            String errorMsg = (String) obj;
            ToastUtil.showShort(errorMsg);
        }
    }

    ProgressDialog progressDialog;

    /**
     * Holds the list built from the last network reply.
     */
    private ArrayList<DBCollectModel> dBCollectModels;

    /**
     * Shows the empty image and hides the list when datas is null or empty, and does the reverse
     * otherwise; GONE also frees the list's space in the layout.
     */
    private void checkshowEmpty() {
        if (datas == null || datas.size() == 0) {
            empty.setVisibility(View.VISIBLE);
            collectList.setVisibility(View.GONE);
        } else {
            empty.setVisibility(View.GONE);
            collectList.setVisibility(View.VISIBLE);
        }
    }

}
