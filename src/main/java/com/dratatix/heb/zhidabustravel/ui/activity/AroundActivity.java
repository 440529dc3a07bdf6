/*
 * Hosts a nearby-services screen with three tabs (stations, sights and food) that share one
 * pull-to-refresh list, PListView plv. Stations come from a backend request made through
 * FinderController; the reply arrives in onFindDataCallBack. Sights and food come from a nearby
 * PoiSearch; pages arrive in onGetPoiResult, and tapped rows go to onGetPoiDetailResult. The
 * searchType field ties these together. It picks which adapter the list shows, what loadData
 * fetches, what an item tap does, and which POI callbacks act. isLoading and needRefresh carry
 * state between a request and its callback.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.controller.FinderController;
import com.dratatix.heb.zhidabustravel.db.DataMemoryInstance;
import com.dratatix.heb.zhidabustravel.finder.FinderCallBack;
import com.dratatix.heb.zhidabustravel.model.db.DBStationModel;
import com.dratatix.heb.zhidabustravel.model.db.LineModel;
import com.dratatix.heb.zhidabustravel.model.json.AroundStationData;
import com.dratatix.heb.zhidabustravel.model.json.AroundStationResult;
import com.dratatix.heb.zhidabustravel.ui.adapter.AroundListAdapter;
import com.dratatix.heb.zhidabustravel.ui.adapter.AroundStationListAdapter;
import com.dratatix.heb.zhidabustravel.ui.view.plistview.PListView;
import com.dratatix.heb.zhidabustravel.util.AndroidUtil;
import com.dratatix.heb.zhidabustravel.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabustravel.util.FastDoubleClickUtil;
import com.dratatix.heb.zhidabustravel.util.Prefs_;
import com.dratatix.heb.zhidabustravel.util.ToastUtil;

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
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * 周边服务
 */
@EActivity(R.layout.activity_around)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class AroundActivity extends TopBaseActivity implements FinderCallBack, OnGetPoiSearchResultListener, PListView.PListViewListener {

    /**
     * The three tab containers; their background images show which tab is selected, per theme.
     */
    @ViewById
    LinearLayout stationLayout, sightLayout, foodLayout;
    @ViewById
    ImageView stationBtn, sightBtn, foodBtn;
    @ViewById
    TextView stationText, sightText, foodText;
    /**
     * The same three tab labels as one list, so the text-size and label-visibility preferences
     * apply in one call each.
     */
    @ViewsById({R.id.stationText, R.id.sightText, R.id.foodText})
    List<TextView> textViews16;
    /**
     * One list view serves every tab; its adapter is swapped between stationListAdapter and
     * adapter when the tab changes.
     */
    @ViewById
    PListView plv;
    @ViewById
    RelativeLayout aroundParentRL;
    @ViewById
    ImageView empty;

    @Bean
    FinderController fc;
    @Pref
    Prefs_ prefs;


    //搜索定位参数
    private LatLng mCurrentLocation;
    /**
     * Receives results through this activity's OnGetPoiSearchResultListener methods; released in
     * onDestroy.
     */
    private PoiSearch mPoiSearch;
    private AroundListAdapter adapter;
    private List<PoiInfo> poiList = new ArrayList<PoiInfo>();
    /**
     * Page index passed to the nearby search; onRefresh resets it to 0 and loadMore advances it by
     * one.
     */
    private int pageNum = 1;
    /**
     * Threshold for hasMore: a page of 10 or more results counts as possibly followed by more,
     * while a page of 7 marks the last one.
     */
    private int pageCnt = 10;
    /**
     * Set in loadData and cleared by every result or failure callback; onRefresh does nothing
     * while it is true.
     */
    private boolean isLoading = false;  //是否正在加载
    /**
     * True replaces the list contents with the next POI page; false appends the page.
     */
    private boolean needRefresh = false;  //是刷新还是加载更多
    private boolean hasMore = true;  //是否还有更多数据
    private List<DBStationModel> datas = new ArrayList<>();
    /**
     * Both maps are keyed by line title: the detail map holds newline-joined direction texts, the
     * uid map holds the matching POI uids joined with ";".
     */
    private Map<String, String> lineDetailMap = new HashMap<>();   //路线详细信息
    private Map<String, String> lineUidMap = new HashMap<>();   //路线对应uid
    private List<LineModel> list = new ArrayList<LineModel>();
    private List<PoiInfo> poiInfoList = new ArrayList<PoiInfo>();
    /**
     * Line names of the tapped stop; size is their count and index counts the POI responses
     * received, so doUi runs when the two match.
     */
    private String[] lines;
    private int size = 0;
    private int index = 0;
    private String station;
    private boolean firstIn = true;
    private int itemId;
    /**
     * One of "station", "sight", "food" or "line"; read by loadData, plv, onGetPoiResult and
     * onGetPoiDetailResult.
     */
    private String searchType;

    private AroundStationListAdapter stationListAdapter;
    /**
     * Replaced by the list from the server reply in onFindDataCallBack, so the field and
     * stationListAdapter then hold the same list.
     */
    private List<AroundStationData> stationList = new ArrayList<AroundStationData>();

    @AfterViews
    void afterViews() {
        setTitleText(R.string.arround_station);
        // Scales the title, right button and tab labels by the saved system text size, from base
        // sizes 20, 14 and 16.
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), titleName, 20);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), rightBtn, 14);
        ChangeTxtSizeUtil.textViewsChange(prefs.sysTxtSize().get(), textViews16, 16);
        AndroidUtil.changeBtnTxt(prefs.isOpenBtnTxt().get(), textViews16, null);

        searchType = "station";

        plv.setPullLoadEnable(true);
        plv.setPListViewListener(this);
        // The coordinates are stored in prefs as the raw long bits of doubles and are converted
        // back here; latitude comes first for LatLng.
        mCurrentLocation = new LatLng(Double.longBitsToDouble(prefs.latitude().get()), Double.longBitsToDouble(prefs.lonitude().get()));
        stationListAdapter = new AroundStationListAdapter(this);
        adapter = new AroundListAdapter(this);

        mPoiSearch = PoiSearch.newInstance();
        // Registering this activity routes nearby, city and detail search results to
        // onGetPoiResult and onGetPoiDetailResult.
        mPoiSearch.setOnGetPoiSearchResultListener(this);

        refreshUI();

        stationList.clear();
        // The dialog opened here is closed in onFindDataCallBack or onFailedCallBack once
        // getAroundStation gets a reply.
        startProgressDialog();
        getAroundStation();

        firstIn = false;

        //统计
        String requestUrl = "http://203.0.113.14:48808/busQInterface/v1.0/statMenuClick";
        // Reports opening this screen with a fixed menu id and client type; the reply comes back
        // as finder type 46, which the switch in onFindDataCallBack does not match.
        Map<String, Object> params = new HashMap<>();
        params.put("menuId", "004");
        params.put("clientType", "Android");
        fc.getZhidaBusFinder(46).statMenuClick(requestUrl, this, params);
    }

    @Click
    void stationLayout() {
        // Ignores rapid repeat taps, then stops early without network so the tab does not switch
        // to a list it cannot load.
        if (!FastDoubleClickUtil.isFastDoubleClick()) {
            if (!AndroidUtil.isNetworkConnected(this)) {
                ToastUtil.showShort("网络异常");
                return;
            }

            searchType = "station";
            setTitleText(R.string.arround_station);
            refreshUI();

            //清空原有数据
            stationList.clear();
            startProgressDialog();
            // The station list is reloaded by the direct getAroundStation call below, with
            // stationList emptied first so an old list is not shown.
            plv.startRefresh();
            getAroundStation();
        }
    }

    @Click
    void sightLayout() {
        if (!FastDoubleClickUtil.isFastDoubleClick()) {
            if (!AndroidUtil.isNetworkConnected(this)) {
                ToastUtil.showShort("网络异常");
                return;
            }

            searchType = "sight";
            setTitleText(R.string.arround_sight);
            // Marks the sight tab as selected; a theme value other than "d", "r" or "b" leaves all
            // three backgrounds unchanged.
            switch (prefs.currentTheme().get()) {
                case "d":  //默认
                    stationLayout.setBackgroundResource(R.mipmap.arount_zd_wblue_nor);
                    foodLayout.setBackgroundResource(R.mipmap.arount_ms_wblue_nor);
                    sightLayout.setBackgroundResource(R.mipmap.arount_jd_wblue_sel);
                    break;
                case "r":  //旅游红
                    stationLayout.setBackgroundResource(R.mipmap.arount_zd_red_nor);
                    foodLayout.setBackgroundResource(R.mipmap.arount_ms_red_nor);
                    sightLayout.setBackgroundResource(R.mipmap.arount_jd_red_sel);
                    break;
                case "b": //实用蓝
                    stationLayout.setBackgroundResource(R.mipmap.arount_zd_blue_nor);
                    foodLayout.setBackgroundResource(R.mipmap.arount_ms_blue_nor);
                    sightLayout.setBackgroundResource(R.mipmap.arount_jd_blue_sel);
                    break;
            }

            //清空原有数据
            poiInfoList.clear();
            plv.setAdapter(adapter);
            plv.startRefresh();
        }
    }

    @Click
    void foodLayout() {
        if (!FastDoubleClickUtil.isFastDoubleClick()) {
            if (!AndroidUtil.isNetworkConnected(this)) {
                ToastUtil.showShort("网络异常");
                return;
            }

            searchType = "food";
            setTitleText(R.string.arround_food);
            // Same theme switch as in sightLayout, with the food tab selected instead.
            switch (prefs.currentTheme().get()) {
                case "d":  //默认
                    stationLayout.setBackgroundResource(R.mipmap.arount_zd_wblue_nor);
                    foodLayout.setBackgroundResource(R.mipmap.arount_ms_wblue_sel);
                    sightLayout.setBackgroundResource(R.mipmap.arount_jd_wblue_nor);
                    break;
                case "r":  //旅游红
                    stationLayout.setBackgroundResource(R.mipmap.arount_zd_red_nor);
                    foodLayout.setBackgroundResource(R.mipmap.arount_ms_red_sel);
                    sightLayout.setBackgroundResource(R.mipmap.arount_jd_red_nor);
                    break;
                case "b": //实用蓝
                    stationLayout.setBackgroundResource(R.mipmap.arount_zd_blue_nor);
                    foodLayout.setBackgroundResource(R.mipmap.arount_ms_blue_sel);
                    sightLayout.setBackgroundResource(R.mipmap.arount_jd_blue_nor);
                    break;
            }

            //清空原有数据
            poiInfoList.clear();
            plv.setAdapter(adapter);
            plv.startRefresh();
        }
    }

    void refreshUI() {
        // Marks the station tab as selected for the current theme and leaves the backgrounds
        // unchanged for an unknown theme.
        switch (prefs.currentTheme().get()) {
            case "d":  //默认
                stationLayout.setBackgroundResource(R.mipmap.arount_zd_wblue_sel);
                foodLayout.setBackgroundResource(R.mipmap.arount_ms_wblue_nor);
                sightLayout.setBackgroundResource(R.mipmap.arount_jd_wblue_nor);
                break;
            case "r":  //旅游红
                stationLayout.setBackgroundResource(R.mipmap.arount_zd_red_sel);
                foodLayout.setBackgroundResource(R.mipmap.arount_ms_red_nor);
                sightLayout.setBackgroundResource(R.mipmap.arount_jd_red_nor);
                break;
            case "b": //实用蓝
                stationLayout.setBackgroundResource(R.mipmap.arount_zd_blue_sel);
                foodLayout.setBackgroundResource(R.mipmap.arount_ms_blue_nor);
                sightLayout.setBackgroundResource(R.mipmap.arount_jd_blue_nor);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Drops the line lookup state and the shared lineList on every resume, so a new line
        // lookup starts from empty maps.
        lineDetailMap.clear();
        lineUidMap.clear();
        list = new ArrayList<>();
        DataMemoryInstance.getInstance().lineList = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers onDestroy running before afterViews created the search.
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
    }

    @ItemClick
    void plv(int position) {
        if (!FastDoubleClickUtil.isFastDoubleClick()) {
            if (!AndroidUtil.isNetworkConnected(this)) {
                ToastUtil.showShort("网络异常");
            } else {
                if (searchType.equals("station")) {
                    // The code treats list position 1 as the first data item, hence position - 1
                    // for every backing list.
                    AroundStationData clickItem = stationList.get(position - 1);
                    List<AroundStationData.BusListBean> busList = clickItem.getBusList();

                    List<String> routesList = new ArrayList<>();
                    // Collects the numeric ids of the buses at this stop as strings, passed on as
                    // the routeIds extra.
                    for (AroundStationData.BusListBean item : busList) {
                        routesList.add(String.valueOf(item.getId()));
                    }

                    String[] routeIds = routesList.toArray(new String[routesList.size()]);

                    StationListActivity_.intent(this)
                            .title(clickItem.getName())
                            .extra("lon", clickItem.getLon())
                            .extra("lat", clickItem.getLat())
                            .extra("routeIds", routeIds)
                            .extra("stationName", clickItem.getName())
                            .start();
                } else if (searchType.equals("line")) {
                    startProgressDialog("正在加载...");
                    // Records the stop name and row index for doUi, then splits the stop's
                    // ";"-separated line names; index restarts at 0 for counting responses.
                    station = datas.get(position - 1).name;
                    itemId = position - 1;
                    lines = datas.get(position - 1).lineNames.split(";");
                    size = lines.length;
                    index = 0;

                    searchType = "line";
                    // Starts one city keyword search per line name with a fixed city; each
                    // response lands in the "line" case of onGetPoiResult.
                    for (String i : lines) {
                        mPoiSearch = PoiSearch.newInstance();
                        mPoiSearch.setOnGetPoiSearchResultListener(this);
                        mPoiSearch.searchInCity(new PoiCitySearchOption()
                                .city("大连市")
                                .keyword(i));
                    }
                } else {
                    startProgressDialog("正在加载...");
                    // Sight and food rows map to poiInfoList by the same offset; the detail result
                    // is handled in onGetPoiDetailResult.
                    PoiInfo poiInfo = poiInfoList.get(position - 1);
                    mPoiSearch.searchPoiDetail((new PoiDetailSearchOption())
                            .poiUid(poiInfo.uid));
                }
            }
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
        // Acts only on the sight and food tabs; a successful detail result opens its detail URL in
        // LogisticsDetailActivity.
        if (searchType.equals("food") || searchType.equals("sight")) {
            stopProgressDialog();
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                ToastUtil.showShort("搜索不到相关内容");
            } else {
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    String url = result.getDetailUrl();
                    LogisticsDetailActivity_.intent(this).url(url).start();
                }
            }
        }
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        // Every POI result ends the current load and closes the list's loading indicator, whatever
        // the tab.
        isLoading = false;
        plv.onLoadFinish();
        switch (searchType) {
            case "line":
                // A missing or not-found response still counts toward index, so one line with no
                // match does not stall the count.
                if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                    index++;
                } else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    index++;
                    for (PoiInfo poi : result.getAllPoi()) {
                        // Only bus and subway line POIs are kept; other POI types returned by the
                        // keyword search are skipped.
                        if (poi.type == PoiInfo.POITYPE.BUS_LINE || poi.type == PoiInfo.POITYPE.SUBWAY_LINE) {
                            // A name such as "12(A-B)" yields title "12" and desc "A-B".
                            String[] nameParts = poi.name.split("\\("); //[0] 线路名
                            String title = nameParts[0];
                            String desc = nameParts[1].replaceAll("\\)", "");

                            // A title seen before gains the new direction text and uid only when
                            // that text is not already in its entry, so repeated responses add no
                            // duplicates.
                            if (lineDetailMap.get(title) != null) {
                                if (!lineDetailMap.get(title).contains(desc)) {
                                    lineDetailMap.put(title, lineDetailMap.get(title) + "\n" + desc);
                                    lineUidMap.put(title, lineUidMap.get(title) + ";" + poi.uid);
                                }
                            } else {
                                lineDetailMap.put(title, desc);
                                lineUidMap.put(title, poi.uid);
                            }
                        }
                    }
                    // Only once every started search has answered (index == size) are the
                    // collected lines turned into models.
                    if (index == size) {
                        doUi(true);
                    }
                }
                break;
            // Handles the sight and food nearby searches; the station tab never issues a POI
            // search.
            default:
                stopProgressDialog();
                // On an error or no result the adapter is emptied and poiInfoList cleared, keeping
                // taps in onItemClick aligned with the empty list.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    ToastUtil.showShort("搜索不到相关内容");
                    adapter.setDatas(new ArrayList<PoiInfo>());
                    poiInfoList.clear();
                } else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    poiList.clear();
                    List<PoiInfo> list = result.getAllPoi();
                    // An empty page shows the empty-state image and stops further paging.
                    if (list != null && !list.isEmpty()) {
                        showEmpty(false);
                        // Cleared on refresh, then appended in both cases so that poiInfoList
                        // stays aligned with the rows the adapter shows.
                        if (needRefresh)
                            poiInfoList.clear();
                        poiInfoList.addAll(list);
                        if (needRefresh)    //下拉刷新数据
                            adapter.setDatas(list);
                        else   //底部加载更多
                            adapter.addDatas(list);

                        // For example, 10 results on a page with pageCnt 10 keep hasMore true,
                        // while 6 results set it false.
                        hasMore = (list.size() >= pageCnt);
                    } else {
                        showEmpty(true);
                        hasMore = false;
                    }
                }
                break;
        }
    }

    @UiThread
    void doUi(boolean success) {
        if (success) {
            // Builds models in the order of the stop's line names, skipping names for which no
            // detail was collected.
            for (String i : lines) {
                if (!TextUtils.isEmpty(lineDetailMap.get(i))) {
                    LineModel model = new LineModel();
                    model.name = i;
                    model.detail = lineDetailMap.get(i);
                    model.uid = lineUidMap.get(i);
                    list.add(model);
                }
            }
            if (list != null && list.size() > 0) {
                // The models travel to StationDetailActivity through the shared DataMemoryInstance
                // rather than as intent extras.
                DataMemoryInstance.getInstance().lineList = list;
                stopProgressDialog();
                StationDetailActivity_.intent(this)
                        .title(station)
                        .styleId(itemId % 5)
                        .start();
            } else {
                stopProgressDialog();
                ToastUtil.showShort("抱歉，没有该公交路线");
            }
        } else {
            stopProgressDialog();
            ToastUtil.showShort("抱歉，未找到结果");
        }
    }

    @Override
    public void onRefresh() {
        System.out.println("onRefresh");
        // Without network the pull is ended at once so the list does not stay in its loading
        // state.
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
            plv.onLoadFinish();
        } else {
            if (!isLoading) {
                // A pull resets paging: the next page replaces the list (needRefresh) and its
                // index is 0.
                needRefresh = true;
                hasMore = true;
                pageNum = 0;
                loadData();
            }
        }
    }

    @Override
    public void onLoadMore() {
        System.out.println("onLoadMore");
        // Only closes the loading footer; no next page is requested here.
        plv.onLoadFinish();
    }

    /**
     * Requests the following page in append mode; loadData reads pageNum and needRefresh set here.
     */
    void loadMore() {
        needRefresh = false;
        hasMore = true;
        pageNum++;
        loadData();
    }

    void loadData() {
        System.out.println("loadData   pageNum = " + pageNum);
        // Set before the switch, so the flag is raised even when searchType matches no case.
        isLoading = true;
        switch (searchType) {
            // Stations are fetched in one request with no paging; pageNum is not used here.
            case "station":
                stationList.clear();
                plv.startRefresh();
                getAroundStation();
                break;
            case "food":    //美食
                showEmpty(false);
                // Searches within 5000 m of the saved location, nearest first, for the food
                // keyword.
                mPoiSearch.searchNearby(new PoiNearbySearchOption()
                        .location(mCurrentLocation)
                        .keyword("美食")
                        .radius(5000)
                        .pageNum(pageNum)
                        .sortType(PoiSortType.distance_from_near_to_far));
                break;
            case "sight":   //景点
                showEmpty(false);
                // Same nearby search as for food, with the sight keyword.
                mPoiSearch.searchNearby(new PoiNearbySearchOption()
                        .location(mCurrentLocation)
                        .keyword("景点")
                        .radius(5000)
                        .pageNum(pageNum)
                        .sortType(PoiSortType.distance_from_near_to_far));
                break;
        }
    }


    /**
     * Runs off the UI thread; the reply arrives as finder type 34 in onFindDataCallBack, or in
     * onFailedCallBack.
     */
    @Background
    void getAroundStation() {
        String requestUrl = "http://203.0.113.14:48808/busQInterface/v1.0/findStation";
        Map<String, Object> params = new HashMap<>();
        // Sends an empty search condition plus the saved position, longitude first, converted from
        // the stored long bits.
        params.put("condition", "");
        params.put("lon", String.valueOf(Double.longBitsToDouble(prefs.lonitude().get())));
        params.put("lat", String.valueOf(Double.longBitsToDouble(prefs.latitude().get())));
        fc.getZhidaBusFinder(34).getFindStation(requestUrl, this, params);
    }

    @Override
    public void onFindDataCallBack(int type, Object obj) {
        // Each reply ends the current load, including replies of types the switch below does not
        // handle.
        stopProgressDialog();
        isLoading = false;
        plv.onLoadFinish();

        switch (type) {
            case 34:
                AroundStationResult aroundStationResult = (AroundStationResult) obj;
                stationList = aroundStationResult.responseBody.data.data;
                // The reply is stored whatever the tab, but is shown only if the station tab is
                // still selected.
                if (searchType.equals("station")) {
                    if (!stationList.isEmpty()) {
                        plv.setAdapter(stationListAdapter);
                        stationListAdapter.setDatas(stationList);
                    } else {
                        // An empty reply still attaches the station adapter with an empty list,
                        // then shows the empty-state image.
                        plv.setAdapter(stationListAdapter);
                        stationList.clear();
                        stationListAdapter.setDatas(stationList);
                        showEmpty(true);
                    }
                }
                break;
        }


    }

    @Override
    public void onFailedCallBack(int type, Object obj) {
        stopProgressDialog();
        isLoading = false;
        plv.onLoadFinish();
    }

    /**
     * True shows the empty-state image on a white background; false hides it and restores the list
     * background color.
     */
    private void showEmpty(boolean sw) {
        if (sw) {
            aroundParentRL.setBackgroundColor(getResources().getColor(R.color.white));
            empty.setVisibility(View.VISIBLE);
        } else {
            aroundParentRL.setBackgroundColor(getResources().getColor(R.color.list_bg_color));
            empty.setVisibility(View.GONE);
        }
    }
}
