/*
 * Lets the user pick a place on a Baidu map screen, either by searching for stations or by tapping
 * the map. Text entry, voice dictation and a tap on a history row each funnel into the same path:
 * the keyword is saved or refreshed in the search history, stationName is set, and a city POI
 * search starts. onGetPoiResult keeps only bus and subway station hits, stores them in
 * DataMemoryInstance and opens StationListActivity_. A map tap instead reverse-geocodes the point
 * and, once the user confirms the address, returns it with its coordinates as RESULT_OK. The zoom
 * buttons, the vertical seek bar and map gestures all act on one zoom level, and the seek bar is
 * kept in step with it.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.db.DataMemoryInstance;
import com.dratatix.heb.zhidabustravel.db.dao.HistoryDao;
import com.dratatix.heb.zhidabustravel.db.dao.impl.HistoryDaoImpl;
import com.dratatix.heb.zhidabustravel.model.db.DBHistoryModel;
import com.dratatix.heb.zhidabustravel.model.db.DBStationModel;
import com.dratatix.heb.zhidabustravel.ui.adapter.HistoryListAdapter;
import com.dratatix.heb.zhidabustravel.util.AndroidUtil;
import com.dratatix.heb.zhidabustravel.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabustravel.util.JsonParser;
import com.dratatix.heb.zhidabustravel.util.Prefs_;
import com.dratatix.heb.zhidabustravel.util.ToastUtil;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_station)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class StationActivity extends BaseActivity implements BaiduMap.OnMapLoadedCallback,
        BaiduMap.OnMapClickListener, BaiduMap.OnMapStatusChangeListener, OnGetGeoCoderResultListener,
        TextView.OnEditorActionListener, OnGetPoiSearchResultListener, View.OnTouchListener, InitListener, RecognizerDialogListener {

    /**
     * Supplies the text size, the city used for POI searches, and the last known latitude and
     * longitude, which are stored as raw long bits and decoded with Double.longBitsToDouble.
     */
    @Pref
    Prefs_ prefs;

    @ViewById
    EditText edit;

    @ViewById
    ImageView cancelBtn, sayBtn;

    @ViewById
    Button clearBtn, zoomInBtn, zoomOutBtn;

    @ViewById
    RelativeLayout historyLayout, locationLayout;

    @ViewById
    ListView historyList;

    @ViewById
    VerticalSeekBar verticalSeekbar;

    @ViewById
    ImageButton typeBtn, trafficBtn;

    /**
     * History store that the three search entry points upsert into by keyword before requerying
     * the full list for the adapter.
     */
    @Bean(HistoryDaoImpl.class)
    HistoryDao historyDao;

    @ViewById
    MapView mapView;

    @ViewById
    View line2;

    private HistoryListAdapter historyAdapter;

    private LatLng mCurrentLocation;//当前坐标
    private GeoCoder mGeoCoder;
    private BaiduMap mBaiduMap;

    /**
     * true means the normal map is shown; typeBtn flips it and then applies the matching map type.
     */
    boolean isNormal = true;//地图类型
    private boolean isTrafficEnabled = false;//实时路况
    private String city = "";//当前定位城市

    /**
     * Read once in initMap from the live map, and then used only by the zoom buttons' bounds
     * checks.
     */
    private float minZoomLevel, maxZoomLevel;
    /**
     * Last zoom seen in onMapStatusChangeFinish; it is truncated to an int when copied to the seek
     * bar.
     */
    private float mZoomLevel;

    /**
     * Keyword of the search in flight. It is set before each searchInCity call because
     * onGetPoiResult reads it later to title and start the station list.
     */
    private String stationName;
    /**
     * Mirror of historyDao.queryAll(). It is replaced after every history change, and the same
     * list is handed to historyAdapter so that counts and visibility checks agree.
     */
    private List<DBHistoryModel> datas = new ArrayList<DBHistoryModel>();
    private PoiSearch mPoiSearch;
    private List<PoiInfo> poiList;

    /**
     * Rebuilt on each setHeight call; only its height changes between calls.
     */
    LinearLayout.LayoutParams params;

    @AfterViews
    void afterViews() {
        // Applies the user's text size preference to the clear button and the search field, with
        // 15f passed as the base size.
        ChangeTxtSizeUtil.simpleChange(prefs.sysTxtSize().get(), clearBtn, edit, 15f);
        PushAgent.getInstance(this).onAppStart();
        // Order matters: initData must run first, because initMap centres on mCurrentLocation and
        // initViews builds the adapter from datas.
        initData();
        initMap();
        initViews();
    }

    // 等级自动计算
    @Click
    void zoomInBtn() {
        // Zoom is truncated before comparing. For example, if maxZoomLevel were 21, a zoom of 20.6
        // gives 20 and 21 is not above 21, so it zooms in; at 21 it gives 22 > 21 and shows the
        // toast instead.
        int progres = (int) mBaiduMap.getMapStatus().zoom;
        if (progres + 1 > maxZoomLevel) {
            ToastUtil.showShort("已放大至最高级别");
        } else {
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn());
        }
    }

    @Click
    void zoomOutBtn() {
        int progres = (int) mBaiduMap.getMapStatus().zoom;
        // Mirrors zoomInBtn: the truncated level minus one must not go below minZoomLevel.
        if (progres - 1 < minZoomLevel) {
            ToastUtil.showShort("已缩小至最低级别");
        } else {
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut());
        }
    }

    @Click
    void typeBtn() {
        // The button shows the type a tap will switch to, so the normal map carries the satellite
        // icon and the satellite map carries the normal icon.
        isNormal = !isNormal;
        if (isNormal) {
            typeBtn.setBackgroundResource(R.mipmap.ico_type_satellite);
            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        } else {
            typeBtn.setBackgroundResource(R.mipmap.ico_type_normal);
            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
        }
    }

    @Click
    void sayBtn() {
        // Fragments from the previous dictation are dropped so that onResult only joins pieces of
        // this session.
        mIatResults.clear();
        RecognizerDialog mDialog = new RecognizerDialog(this, this);
        // 设置参数
        mDialog.setParameter("language", "zh_cn");
        mDialog.setParameter("accent", "mandarin");
        // 设置回调接口
        mDialog.setListener(this);
        // 显示听写对话框
        mDialog.show();
    }

    /**
     * Every error is logged; only error code 20006 also shows a toast, which asks the user to
     * check the recording permission.
     */
    @Override
    public void onError(SpeechError speechError) {
        Log.i("Voice", "onError " + speechError.getErrorDescription());
        if (speechError.getErrorCode() == 20006) {
            ToastUtil.showShort("请检查录音权限是否开启");
        }
    }

    @Override
    public void onResult(RecognizerResult recognizerResult, boolean isLast) {
        Log.i("Voice", "onResult " + recognizerResult.getResultString());
        String text = JsonParser.parseIatResult(recognizerResult.getResultString());
        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(recognizerResult.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If the JSON could not be parsed, sn stays null; LinkedHashMap accepts a null key, so the
        // fragment is still kept under it and later null-keyed fragments overwrite it.
        mIatResults.put(sn, text);

        StringBuffer resultBuffer = new StringBuffer();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }
        Log.i("Voice", resultBuffer.toString());
        if (isLast) {
            Log.i("Voice", "last result " + resultBuffer.toString());

            // Full-width full stops are stripped from the final text so that a sentence like
            // "人民广场。" searches as "人民广场".
            String queryStr = resultBuffer.toString().replace("。", "");
            Log.i("Voice", "last result " + queryStr);
            // Connectivity is checked only on the final result; earlier fragments are just
            // collected.
            if (!AndroidUtil.isNetworkConnected(this)) {
                ToastUtil.showShort("网络异常");
            } else {
                edit.setText(queryStr);
                stationName = queryStr;
                // Upsert by keyword: an existing entry only gets a fresh createTime, so repeating
                // a search never adds a duplicate row.
                DBHistoryModel model = historyDao.queryByKeyword(queryStr);
                if (model != null) {
                    model.setCreateTime(System.currentTimeMillis());
                    historyDao.updateHistory(model);
                } else {
                    model = new DBHistoryModel(queryStr, System.currentTimeMillis());
                    historyDao.addHistory(model);
                }
                datas = historyDao.queryAll();
                historyAdapter.setDatas(datas);
                // setHeight runs after setDatas because it measures from the adapter's new count.
                setHeight();
                historyLayout.setVisibility(View.VISIBLE);
                line2.setVisibility(View.VISIBLE);
                cancelBtn.setVisibility(View.VISIBLE);
                startProgressDialog("正在搜索...");
                mPoiSearch.searchInCity((new PoiCitySearchOption()).city(city).keyword(queryStr));
            }
        }
    }

    @Override
    public void onInit(int i) {
        Log.i("Voice", "onInit, code = " + i);
    }

    /**
     * Seeds the state that the other init methods read: the history rows, the saved position
     * decoded from long bits, and the city name. When offline it only warns and still continues.
     */
    void initData() {
        datas = historyDao.queryAll();
        poiList = new ArrayList<PoiInfo>();
        mCurrentLocation = new LatLng(Double.longBitsToDouble(prefs.latitude().get()),
                Double.longBitsToDouble(prefs.lonitude().get()));
        city = prefs.city().get();
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
        }
    }

    /**
     * A LinkedHashMap is used so that dictation fragments concatenate in arrival order; a plain
     * HashMap could reorder them.
     */
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();

    void initViews() {
        historyAdapter = new HistoryListAdapter(this, datas);
        historyList.setAdapter(historyAdapter);
        // The list is sized only when history exists, because setHeight measures the adapter's
        // first row.
        if(!datas.isEmpty()) {
            setHeight();
        }

        // A touch on the search field reopens the history panel only when there is history and
        // neither panel is already showing.
        edit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edit.setCursorVisible(true);
                if (datas.size() > 0 && historyLayout.getVisibility() == View.GONE && locationLayout.getVisibility() == View.GONE) {
                    historyLayout.setVisibility(View.VISIBLE);
                    line2.setVisibility(View.VISIBLE);
                    cancelBtn.setVisibility(View.VISIBLE);
                    historyLayout.setClickable(true);
                    locationLayout.setClickable(true);
                }
                // Returning false lets the EditText still handle the touch itself, so it gains
                // focus, places the cursor and raises the keyboard.
                return false;
            }
        });
        edit.setOnEditorActionListener(this);
        // The activity's own onTouch handles list touches so that scrolling the history list does
        // not also drag the map.
        historyList.setOnTouchListener(this);
    }

    void initMap() {
        mapView.showZoomControls(false);
        mapView.showScaleControl(false);
        mBaiduMap = mapView.getMap();
        // Opens at zoom 16, which matches the seek bar's initial progress set below.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(mCurrentLocation, 16.0f));

        MyLocationData locationData = new MyLocationData.Builder()
                .direction(100).latitude(mCurrentLocation.latitude)
                .longitude(mCurrentLocation.longitude).build();
        // 设置定位数据
        mBaiduMap.setMyLocationData(locationData);

        // The bounds are taken from the map itself rather than fixed, so zoomInBtn and zoomOutBtn
        // respect whatever range the SDK reports.
        minZoomLevel = mBaiduMap.getMinZoomLevel();
        maxZoomLevel = mBaiduMap.getMaxZoomLevel();
        mBaiduMap.setOnMapLoadedCallback(this);//回调加载地图
        mBaiduMap.setOnMapClickListener(this);
        mBaiduMap.setOnMapStatusChangeListener(this);
        mBaiduMap.setMyLocationEnabled(true);// 开启可定位图层

        // 地址逆解析
        mGeoCoder = GeoCoder.newInstance();
        mGeoCoder.setOnGetGeoCodeResultListener(this);

        // A single PoiSearch instance serves all three search entry points, and each one delivers
        // its result to onGetPoiResult.
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);

        // The bar runs from 0 to 20, and its progress is used directly as a zoom level in the
        // listener.
        verticalSeekbar.setMax(20);
        verticalSeekbar.setProgress(16);
        verticalSeekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListenerImp());
    }

    @Click
    void backBtn() {
        // RESULT_CANCELED tells the caller that no place was chosen; only the confirm button in
        // the reverse-geocode dialog returns RESULT_OK.
        this.setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Closes the search UI entirely: it hides the keyboard, both panels and the cancel button,
     * empties the field and makes both panels non-clickable.
     */
    @Click
    void cancelBtn() {
        AndroidUtil.softInputStateHidden(this);
        edit.setCursorVisible(false);
        historyLayout.setVisibility(View.GONE);
        locationLayout.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        cancelBtn.setVisibility(View.GONE);
        edit.setText("");
        historyLayout.setClickable(false);
        locationLayout.setClickable(false);
    }

    @Click
    void clearBtn() {
        // After deleteAll the requery returns the now-empty history, which the adapter is given
        // before the panel is hidden.
        historyDao.deleteAll();
        datas = historyDao.queryAll();
        historyAdapter.setDatas(datas);
        historyLayout.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        cancelBtn.setVisibility(View.GONE);
    }

    @Click
    void locationBtn() {
        // The bar is synced to the zoom before the animation, so it shows the old level until
        // onMapStatusChangeFinish updates it after the animation.
        verticalSeekbar.setProgress((int) mBaiduMap.getMapStatus().zoom);
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
        } else if (Double.longBitsToDouble(prefs.latitude().get()) == Double.MIN_VALUE) {
            ToastUtil.showShort("请在设置中打开允许访问我的位置信息");
        } else {
            // The position is re-read from prefs rather than reused from initData, so any location
            // saved since the screen opened is picked up.
            mCurrentLocation = new LatLng(
                    Double.longBitsToDouble(prefs.latitude().get()),
                    Double.longBitsToDouble(prefs.lonitude().get()));
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                    .newLatLngZoom(mCurrentLocation, 18));
            MyLocationData locationData = new MyLocationData.Builder()
                    .accuracy(83.12476F)
                    .direction(100).latitude(mCurrentLocation.latitude)
                    .longitude(mCurrentLocation.longitude).build();
            // 设置定位数据
            mBaiduMap.setMyLocationData(locationData);
        }
    }

    @Click
    void trafficBtn() {
        isTrafficEnabled = !isTrafficEnabled;
        if (isTrafficEnabled) {
            trafficBtn.setImageResource(R.mipmap.ico_map_traffic_select);
            ToastUtil.showShort("开启实时路况");
        } else {
            trafficBtn.setImageResource(R.mipmap.ico_map_traffic);
            ToastUtil.showShort("关闭实时路况");
        }
        // The flag is pushed to the map after the icon changes; onMapLoaded also applies it, which
        // covers the case where the map was not loaded yet.
        mBaiduMap.setTrafficEnabled(isTrafficEnabled);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs the host's lifecycle forwarded to it: resume here, pause in onPause and
        // destroy in onDestroy.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //Toast取消显示
        ToastUtil.cancelAll();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location layer is switched off while the map still exists, before mapView.onDestroy
        // tears it down.
        mBaiduMap.setMyLocationEnabled(false);
        // 退出时销毁定位
        mapView.onDestroy();
    }


    @Override
    public void onMapLoaded() {
        mBaiduMap.setTrafficEnabled(isTrafficEnabled);
    }

    @Override
    public void onMapClick(LatLng latlng) {
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
        } else if (Double.longBitsToDouble(prefs.latitude().get()) == Double.MIN_VALUE) {
            ToastUtil.showShort("请在设置中打开允许访问我的位置信息");
        } else {
            startProgressDialog("正在查找...");
            mBaiduMap.clear();
            mBaiduMap.addOverlay(new MarkerOptions().position(latlng)
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.mipmap.ico_location_big)));
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latlng));
            mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(latlng));
        }
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        // A tap on a POI icon is treated as a plain map tap at the POI's position; returning false
        // leaves the SDK's own handling in place.
        onMapClick(mapPoi.getPosition());
        return false;
    }

    private class OnSeekBarChangeListenerImp implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only a drag moves the map, so syncing the bar to the map's zoom does not snap it to
            // an integer level.
            if (fromUser) {
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(progress));
            }
            // These toasts also fire when the progress is set in code, for example by
            // onMapStatusChangeFinish, and not only when the user drags the bar.
            if (progress <= 0) {
                ToastUtil.showShort("已缩小至最低级别");
            } else if (progress >= 20) {
                ToastUtil.showShort("已放大至最高级别");
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        mZoomLevel = mBaiduMap.getMapStatus().zoom;
        // Keeps the seek bar in step with gestures. The listener does not zoom the map back.
        verticalSeekbar.setProgress((int) mZoomLevel);
        // At zoom 3 or below, the bar is forced to 0; the map keeps its zoom.
        if (mZoomLevel <= 3) {
            verticalSeekbar.setProgress(0);
            ToastUtil.showShort("已缩小至最低级别");
        } else if (mZoomLevel >= 20) {
            ToastUtil.showShort("已放大至最高级别");
        }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
    }

    @Override
    public void onGetReverseGeoCodeResult(final ReverseGeoCodeResult result) {
        // The dialog is closed first, so a failed or null result simply ends the lookup with no
        // message.
        stopProgressDialog();
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            // Shows the resolved address and leaves the choice to the user: confirm may return it,
            // cancel only closes the dialog.
            new AlertDialog.Builder(this)
                    .setTitle("")
                    .setMessage(result.getAddress())
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // The address text must contain "大连"; anything else is
                                    // rejected with a toast and the screen stays open for another
                                    // tap.
                                    if (!result.getAddress().contains("大连")) {
                                        ToastUtil.showShort("请选择大连市内的地点");
                                        dialog.dismiss();
                                    } else {
                                        Intent intent = new Intent();
                                        // The caller receives the address as "name" and the
                                        // coordinates as doubles in "latitude" and "longitude".
                                        intent.putExtra("name", result.getAddress());
                                        intent.putExtra("latitude", result.getLocation().latitude);
                                        intent.putExtra("longitude", result.getLocation().longitude);
                                        setResult(RESULT_OK, intent);
                                        dialog.dismiss();
                                        finish();
                                    }
                                }
                            })
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        // 获取POI检索结果
        stopProgressDialog();
        // Only successful results are processed; a null result or any error code leads to the
        // "nothing found" toast below and hides locationLayout.
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                List<DBStationModel> stationList = new ArrayList<>();
                List<String> lineIds = new ArrayList<>();
                int stationNum = 0;
                for (PoiInfo p : result.getAllPoi()) {
                    // Only bus and subway station POIs are kept. For each one, its address field
                    // is stored as lineNames, and stationNum counts how many were kept.
                    if (p.type == PoiInfo.POITYPE.BUS_STATION || p.type == PoiInfo.POITYPE.SUBWAY_STATION) {
                        stationNum++;
                        DBStationModel stationModel = new DBStationModel();
                        stationModel.name = p.name;
                        stationModel.lineNames = p.address;
                        stationModel.latitude = p.location.latitude;
                        stationModel.longitude = p.location.longitude;
                        stationList.add(stationModel);
                    }
                }

                // The station list is handed over through the shared DataMemoryInstance; the
                // intent itself carries only the title and the stationName extra.
                DataMemoryInstance.getInstance().searchStationList = stationList;
                System.out.println("searchType====station");
                if (stationNum == 0)
                {
                    stopProgressDialog();
                    ToastUtil.showShort("查询不到相关站点");
                } else {
                    stopProgressDialog();
                    // Uses stationName as set by the entry point that started this search.
                    StationListActivity_.intent(this).title(stationName).extra("stationName", stationName).start();
                }
            }
        } else {
            ToastUtil.showShort("搜索不到相关内容");
            locationLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            AndroidUtil.softInputStateHidden(this);
            // Input is trimmed first, so a keyword of only spaces counts as empty and is rejected.
            String queryStr = edit.getText().toString().trim();
            stationName = queryStr;
            if (TextUtils.isEmpty(queryStr) || TextUtils.equals(queryStr, "")) {
                ToastUtil.showShort("请输入搜索内容");
            } else if (!AndroidUtil.isNetworkConnected(this)) {
                ToastUtil.showShort("网络异常");
            } else {
                DBHistoryModel model = historyDao.queryByKeyword(queryStr);
                if (model != null) {
                    model.setCreateTime(System.currentTimeMillis());
                    historyDao.updateHistory(model);
                } else {
                    model = new DBHistoryModel(queryStr, System.currentTimeMillis());
                    historyDao.addHistory(model);
                }
                datas = historyDao.queryAll();
                historyAdapter.setDatas(datas);
                setHeight();
                historyLayout.setVisibility(View.VISIBLE);
                line2.setVisibility(View.VISIBLE);
                cancelBtn.setVisibility(View.VISIBLE);
                startProgressDialog("正在搜索...");
                mPoiSearch.searchInCity((new PoiCitySearchOption()).city(city).keyword(queryStr));
            }
            return true;
        }
        return false;
    }

    @ItemClick
    void historyList(DBHistoryModel model) {
        AndroidUtil.softInputStateHidden(this);
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
        } else {
            model.setCreateTime(System.currentTimeMillis());
            historyDao.updateHistory(model);
            datas = historyDao.queryAll();
            historyAdapter.setDatas(datas);
            edit.setText(model.getKeyword());
            // Puts the cursor after the last character of the restored keyword.
            edit.setSelection(model.getKeyword().length());
            stationName = model.getKeyword();
            startProgressDialog("正在搜索...");
            mPoiSearch.searchInCity((new PoiCitySearchOption()).city(city).keyword(model.getKeyword()));
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        AndroidUtil.softInputStateHidden(this);
        edit.setCursorVisible(false);
        switch (v.getId()) {
            case R.id.locationList:
            case R.id.historyList:
                // 以下代码用于处理listview的滚动与地图拖动的冲突问题
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        // 手指抬起时，通知parent重新拦截事件
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    default:
                        break;
                }
                break;
        }
        return false;
    }

    /**
     * Sizes the history list to its rows and caps it at eight, so the list scrolls beyond that.
     * The first row is measured with unspecified specs and its height is multiplied. For example,
     * with rows of 40px, 3 entries give 120px and 12 entries give 320px.
     */
    void setHeight() {
        int count = historyAdapter.getCount();
        if (count > 8) {
            View listItem = historyAdapter.getView(0, null, historyList);
            listItem.measure(0, 0);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout
                    .LayoutParams.WRAP_CONTENT);
            params.height = listItem.getMeasuredHeight() * 8;
            params.topMargin = 5;
            historyList.setLayoutParams(params);
        } else {
            View listItem = historyAdapter.getView(0, null, historyList);
            listItem.measure(0, 0);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout
                    .LayoutParams.WRAP_CONTENT);
            params.height = listItem.getMeasuredHeight() * count;
            params.topMargin = 5;
            historyList.setLayoutParams(params);
        }
    }
}
