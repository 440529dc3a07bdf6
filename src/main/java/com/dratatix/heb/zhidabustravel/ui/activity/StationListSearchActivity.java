/*
 * Runs a bus-station search screen. On start it reloads up to MAX_SEARCH_COUNT stored queries into
 * a history panel. Searches come from the search button, a history tap, a pull-to-refresh on the
 * result list, or an empty nearby search in afterViews. Each search runs getAroundStation on a
 * background thread, which sends the query text and the stored longitude and latitude to the
 * finder as type 34. The finder answers through onFindDataCallBack or onFailedCallBack, and both
 * clear the progress dialog and the loading state. A non-empty result replaces stationDataList,
 * which the result list, item taps and the map button all read, and a non-empty query that found
 * stations is written to history.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.controller.FinderController;
import com.dratatix.heb.zhidabustravel.db.dao.LineDao;
import com.dratatix.heb.zhidabustravel.db.dao.StationHistoryDao;
import com.dratatix.heb.zhidabustravel.db.dao.impl.LineDaoImpl;
import com.dratatix.heb.zhidabustravel.db.dao.impl.StationHistoryDaoImpl;
import com.dratatix.heb.zhidabustravel.finder.FinderCallBack;
import com.dratatix.heb.zhidabustravel.model.db.DBStationHistoryModel;
import com.dratatix.heb.zhidabustravel.model.json.AroundStationData;
import com.dratatix.heb.zhidabustravel.model.json.AroundStationResult;
import com.dratatix.heb.zhidabustravel.model.json.JsonLineResult;
import com.dratatix.heb.zhidabustravel.ui.adapter.AroundStationListAdapter;
import com.dratatix.heb.zhidabustravel.ui.adapter.StationHistoryListAdapter;
import com.dratatix.heb.zhidabustravel.ui.view.plistview.PListView;
import com.dratatix.heb.zhidabustravel.util.AndroidUtil;
import com.dratatix.heb.zhidabustravel.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabustravel.util.DialogUtil;
import com.dratatix.heb.zhidabustravel.util.FastDoubleClickUtil;
import com.dratatix.heb.zhidabustravel.util.Prefs_;
import com.dratatix.heb.zhidabustravel.util.ToastUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_station_search_list)
@WindowFeature({Window.FEATURE_NO_TITLE})
public class StationListSearchActivity extends TopBaseActivity implements FinderCallBack,
        PListView.PListViewListener, View.OnTouchListener, DialogUtil.DialogCallBack {

    private static final String TAG = "StationListSearchActivity";
    @Bean
    FinderController fc;
    @Bean(LineDaoImpl.class)
    LineDao lineDao;
    @Bean(StationHistoryDaoImpl.class)
    StationHistoryDao historyDao;
    @Extra
    String title;
    @ViewById
    Button searchBtn;
    @ViewById
    EditText edit;
    @ViewById
    RelativeLayout historyLayout;
    @ViewById
    ListView historyList;
    @ViewById
    PListView stationList;
    @ViewById
    ImageView empty;
    private StationHistoryListAdapter historyAdapter;
    // Holds at most MAX_SEARCH_COUNT history rows for historyList; initHistory and saveToHistory
    // refill it in place, while choose replaces it with whatever queryAll returns.
    private List<DBStationHistoryModel> historyDatas = new ArrayList<>();
    AroundStationListAdapter stationListAdapter;
    int size = 0;
    int index = 0;
    @Pref
    Prefs_ prefs;
    // Set by loadData before a request and cleared by both finder callbacks, so onRefresh does not
    // start a second load while one is pending.
    private boolean isLoading = false;
    // Holds the latest station result, replaced on each type-34 callback and by historyList, and
    // read by item taps and the map screen.
    private List<AroundStationData> stationDataList = new ArrayList<>();
    String city;
    // Holds the query text of the request in flight; the success callback saves it to history and
    // then resets it, so an empty nearby query is never stored.
    private String searchStation = "";
    // Caps the history rows shown: with 8 stored rows, only the first 5 returned by queryAll are
    // listed.
    public static final int MAX_SEARCH_COUNT = 5;

    // Runs once after view injection. It scales the title and right button by the stored text-size
    // preference and reads the city. Only when the title extra equals the station-query string
    // does it show the result list and start an empty-condition search near the stored position.
    // It then posts a menu-click statistics request whose callback type falls to the default
    // branch of onFindDataCallBack.
    @AfterViews
    void afterViews() {
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), titleName, 20.0F);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), rightBtn, 14);
        city = prefs.city().get();
        setTitleText("站点查询");
        setRightBtnText(R.string.map);
        stationListAdapter = new AroundStationListAdapter(StationListSearchActivity.this);
        if (title.equals("查询站点")) {
            stationList.setVisibility(View.VISIBLE);
            stationList.setAdapter(stationListAdapter);
            stationList.setPullLoadEnable(true);
            stationList.setPListViewListener(this);
            stationList.startRefresh();
            getAroundStation("");
        }
        String url = "http://203.0.113.10:48808/busQInterface/v1.0/statMenuClick";
        Map<String, Object> keyValues = new HashMap<>();
        keyValues.put("menuId", "002");
        keyValues.put("clientType", "Android");
        fc.getZhidaBusFinder(46).statMenuClick(url, this, keyValues);
    }

    // Reloads history and rebuilds the history adapter and touch listeners on every start, so
    // entries added while another screen was showing appear on return.
    @Override
    protected void onStart() {
        super.onStart();
        initHistory();
        initViews();
    }

    // Hides the history panel and keyboard first, then rejects blank input or a missing network
    // with a toast before showing the progress dialog; either finder callback closes the dialog.
    @Click
    void searchBtn(){
        closeBtn();
        if (edit.isFocused()) {
            AndroidUtil.softInputStateHidden(this); // 关闭输入法窗口
        }
        String station = edit.getText().toString().trim();
        if (TextUtils.isEmpty(station) || TextUtils.equals(station, "")) {
            ToastUtil.showShort("请输入查询站点名称");
            return;
        }
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
            return;
        }
        startProgressDialog("正在查询...");
        getAroundStation(station);
    }

    // The result list is cast to Serializable to travel in the intent, so at runtime it must be a
    // serializable list type.
    @Click
    void rightBtn() {
        StationMapActivity_.intent(StationListSearchActivity.this)
                .type("station")
                .extra("stationDataList", (Serializable) stationDataList)
                .start();
    }


    @ItemClick
    void stationList(int position) {
        if (!FastDoubleClickUtil.isFastDoubleClick()) {
            try {
                // Shifts the list position down by one before indexing stationDataList; any
                // exception from the lookup is reported to Bugly instead of crashing the screen.
                int i = position-1;
                clickItem(i);
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
            }
        }
    }

    // Collects the id of every bus line through the tapped station as a string and opens the
    // station detail screen with its name, coordinates and these route ids. For example, lines
    // with ids 12 and 7 become {"12","7"}.
    void clickItem(int position) {
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
            return;
        }
        AroundStationData clickItem = stationDataList.get(position);
        List<AroundStationData.BusListBean> busList = clickItem.getBusList();
        List<String> routesList = new ArrayList<>();
        for (AroundStationData.BusListBean item : busList) {
            routesList.add(String.valueOf(item.getId()));
        }
        String[] routeIds = routesList.toArray(new String[routesList.size()]);

        StationListActivity_.intent(this).title(clickItem.getName())
                .extra("lon", clickItem.getLon()).extra("lat", clickItem.getLat())
                .extra("routeIds", routeIds).extra("stationName", clickItem.getName())
                .start();
    }

    // Removes every stored entry equal to the new one before adding it, so repeating a search
    // keeps one entry; what counts as equal is decided by DBStationHistoryModel.equals.
    public void historyModeladd(List<DBStationHistoryModel> models, DBStationHistoryModel model) {
        if (models != null) {
            for (DBStationHistoryModel mm : models) {
                if (mm.equals(model)) {
                    historyDao.deleteHistory(mm);
                }
            }
        }
        historyDao.addHistory(model);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    // Copies the first rows in the order queryAll returns them; a null result leaves the history
    // list empty.
    void initHistory() {
        List<DBStationHistoryModel> dbHistoryModels = historyDao
                .queryAll();
        historyDatas.clear();
        if (dbHistoryModels != null) {
            // 只显示最近MAX_SEARCH_COUNT条
            int searchCount = dbHistoryModels.size() > MAX_SEARCH_COUNT ? MAX_SEARCH_COUNT : dbHistoryModels.size();
            for (int i = 0; i < searchCount; i++) {
                historyDatas.add(dbHistoryModels.get(i));
            }
        }
    }

    // Touching the search field shows the history panel only when it is hidden and history exists.
    // Returning false lets the EditText still handle the touch for focus and cursor.
    void initViews() {
        historyAdapter = new StationHistoryListAdapter(StationListSearchActivity.this);
        historyAdapter.setDatas(historyDatas);
        historyList.setAdapter(historyAdapter);
        edit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edit.setCursorVisible(true);
                if (historyDatas.size() > 0 && historyLayout.getVisibility() == View.GONE) {
                    historyLayout.setVisibility(View.VISIBLE);
                    historyLayout.setClickable(true);
                }
                return false;
            }
        });
        historyList.setOnTouchListener(this);
    }

    // Stores the query with the current time, then rereads all rows and refills historyDatas with
    // up to MAX_SEARCH_COUNT entries, skipping empty names. The adapter is updated only when at
    // least one entry remains.
    private void saveToHistory(String searchStr) {
        if (searchStr == null || searchStr.length() == 0)
            return;
        List<DBStationHistoryModel> models = historyDao
                .queryAll();
        DBStationHistoryModel model = new DBStationHistoryModel();
        model.setStationName(searchStr);
        model.setCreateTime(System.currentTimeMillis());
        historyModeladd(models, model);
        List<DBStationHistoryModel> dbLineHistoryModels = historyDao
                .queryAll();

        if (dbLineHistoryModels != null) {
            historyDatas.clear();
            //只显示最近MAX_SEARCH_COUNT条
            int searchCount = dbLineHistoryModels.size() > MAX_SEARCH_COUNT ? MAX_SEARCH_COUNT : dbLineHistoryModels.size();
            for (int i = 0; i < searchCount; i++) {
                if (dbLineHistoryModels.get(i).getStationName().length() != 0) {
                    historyDatas.add(dbLineHistoryModels.get(i));
                }
            }
            if (historyDatas != null && historyDatas.size() != 0) {
                historyAdapter.setDatas(historyDatas);
                historyAdapter.notifyDataSetChanged();
            }
        }
    }

    /*
     * 点击查询历史时，按该站点名称重新查询
     *
     * @param model
     */
    @ItemClick
    void historyList(DBStationHistoryModel model) {
        if (!FastDoubleClickUtil.isFastDoubleClick()) {
            // Replaces the result list with a new empty one before filling the field and
            // searching. No progress dialog is started here, unlike in searchBtn.
            stationDataList = new ArrayList<>();
            edit.setText(model.getStationName());
            edit.requestFocus();
            edit.setSelection(model.getStationName().length());
            getAroundStation(model.getStationName());
            closeBtn();
        }
    }

    @Click
    void clearBtn() {
        // The confirmation dialog calls back into choose, which does the actual clearing.
        DialogUtil.showNormalDialog(this, "", "您确认清空历史记录么", this);
    }
    /*
    * 隐藏输入法和搜索历史
    * */
    @Click
    void closeBtn(){
        if (edit.isFocused()) {
            AndroidUtil.softInputStateHidden(this); // 关闭输入法窗口
        }
        historyLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    void loadData() {
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
            return;
        }
        // The preference holds a double's raw bits as a long, and a value decoding to
        // Double.MIN_VALUE is treated as no location. The pull indicator is ended here because no
        // request will call back.
        if(Double.longBitsToDouble(prefs.latitude().get().longValue())==Double.MIN_VALUE){
            ToastUtil.showShort("请在设置中打开允许访问我的位置信息");
            stationList.onLoadFinish();
            return;
        }
        // Set before the request so onRefresh ignores further pulls until a callback clears it.
        isLoading = true;
        startProgressDialog("正在查询...");
        String station = edit.getText().toString().trim();
        // A blank field repeats the empty-condition nearby search; otherwise the typed text is
        // searched again.
        if (TextUtils.isEmpty(station) || TextUtils.equals(station, "")) {
            getAroundStation("");
        } else {
            getAroundStation(station);
        }

    }

    @Override
    public void onRefresh() {
        System.out.println("onRefresh");
        // When offline, the indicator is ended here because loadData is skipped and no callback
        // follows.
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
            stationList.onLoadFinish();
            return;
        }
        if (!isLoading)
            loadData();
    }

    @Override
    public void onLoadMore() {
        // No further page is requested; the load-more gesture only ends the indicator and the
        // dialog.
        stopProgressDialog();
        stationList.onLoadFinish();
        System.out.println("onLoadMore");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void choose(Object obj) {
        // Called by the clear-history dialog: deletes all rows, takes the list queryAll then
        // returns as the new historyDatas, and hides the panel.
        historyDao.deleteAll();
        historyDatas = historyDao.queryAll();
        historyAdapter.setDatas(historyDatas);
        historyLayout.setVisibility(View.GONE);
    }

    @Background
    void getAroundStation(String station) {
        // Recorded before the request so the callback knows which text to save to history.
        searchStation = station;
        String url = "http://203.0.113.10:48808/busQInterface/v1.0/findStation";
        Map<String, Object> keyValues = new HashMap<String, Object>();
        keyValues.put("condition", station);
        // The coordinates are stored as raw long bits and decoded back to doubles, then sent as
        // strings; type 34 makes the response arrive as case 34 in onFindDataCallBack.
        keyValues.put("lon", String.valueOf(Double.longBitsToDouble(prefs.lonitude().get().longValue())));
        keyValues.put("lat", String.valueOf(Double.longBitsToDouble(prefs.latitude().get().longValue())));
        fc.getZhidaBusFinder(34).getFindStation(url, this, keyValues);

    }

    @Override
    public void onFindDataCallBack(int type, Object obj) {
        // Runs for every response type, so the dialog, pull indicator and loading flag are cleared
        // even for types the switch ignores.
        stopProgressDialog();
        stationList.onLoadFinish();
        isLoading = false;
        switch (type) {
            case 2:
                JsonLineResult result = (JsonLineResult) obj;

                break;
            case 34:
                AroundStationResult aroundStationResult = (AroundStationResult) obj;
                // The station list sits at responseBody.data.data. A null or empty list hides the
                // result view, shows the empty image and still hands that list to the adapter.
                stationDataList = aroundStationResult.responseBody.data.data;
                if (stationDataList == null || stationDataList.isEmpty()) {
                    stationList.setVisibility(View.GONE);
                    empty.setVisibility(View.VISIBLE);
                    stationListAdapter.setDatas(stationDataList);
                    return;
                }
                // Saves only a non-empty query that returned stations, then resets searchStation
                // to empty.
                if(searchStation!=null&&searchStation.length()>0) {
                    saveToHistory(searchStation);
                    searchStation = "";
                }
                stationListAdapter.setDatas(stationDataList);
                stationList.setVisibility(View.VISIBLE);
                empty.setVisibility(View.GONE);

                break;
            default:
                break;
        }
    }

    @Override
    public void onFailedCallBack(int type, Object obj) {
        // A failure only clears the dialog, the indicator and the loading flag; the previous
        // results stay on screen.
        stopProgressDialog();
        stationList.onLoadFinish();
        isLoading = false;
        switch (type) {
            default:
                break;
        }
    }


}
