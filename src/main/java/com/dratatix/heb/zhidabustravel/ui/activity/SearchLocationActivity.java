/*
 * Lets the user pick a place and hands it back to the calling screen through setResult, with
 * "name", "latitude" and "longitude" extras. A place can come from a typed keyword, a voice query,
 * a tapped history row or a tap on the map. Keyword searches share one path: the keyword is saved
 * or refreshed in historyDao, the history list is reloaded into its adapter and resized by
 * setHeight, and then PoiSearch runs in the stored city. onGetPoiResult fills the result list. Map
 * taps go through GeoCoder instead, and onGetReverseGeoCodeResult asks for confirmation before
 * returning. afterViews must run initData first, because initMap and initViews read the location
 * and history it loads.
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
import android.view.ViewGroup;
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
import com.baidu.mapapi.map.OverlayOptions;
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
import com.dratatix.heb.zhidabustravel.db.dao.HistoryDao;
import com.dratatix.heb.zhidabustravel.db.dao.impl.HistoryDaoImpl;
import com.dratatix.heb.zhidabustravel.model.db.DBHistoryModel;
import com.dratatix.heb.zhidabustravel.ui.adapter.HistoryListAdapter;
import com.dratatix.heb.zhidabustravel.ui.adapter.LocationListAdapter;
import com.dratatix.heb.zhidabustravel.util.AndroidUtil;
import com.dratatix.heb.zhidabustravel.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabustravel.util.DialogUtil;
import com.dratatix.heb.zhidabustravel.util.JsonParser;
import com.dratatix.heb.zhidabustravel.util.Prefs_;
import com.dratatix.heb.zhidabustravel.util.ToastUtil;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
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

/**
 * 搜索地点界面
 *
 */
@EActivity(R.layout.activity_location_search)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class SearchLocationActivity extends BaseActivity implements BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapClickListener, BaiduMap.OnMapStatusChangeListener, OnGetGeoCoderResultListener, TextView.OnEditorActionListener, OnGetPoiSearchResultListener, View.OnTouchListener, InitListener, RecognizerDialogListener,DialogUtil.DialogCallBack {

    /**
     * Supplies the text-size setting, the city used for searches and the last known latitude and
     * longitude, which are stored as raw long bit patterns.
     */
    @Pref
    Prefs_ prefs;

    @ViewById
    MapView mapView;

    @ViewById
    EditText edit;
    @ViewById
    Button clearBtn;
    @ViewById
    Button zoomInBtn;
    @ViewById
    Button zoomOutBtn;
    @ViewById
    VerticalSeekBar verticalSeekbar;

    @ViewById
    ImageButton typeBtn;
    @ViewById
    ImageButton trafficBtn;

    /**
     * The history panel and the result panel are shown one at a time. The edit field's touch
     * listener reopens history only when both are GONE.
     */
    @ViewById
    RelativeLayout historyLayout;
    @ViewById
    RelativeLayout locationLayout;

    @ViewById
    ListView historyList;
    @ViewById
    ListView locationList;

    /**
     * The divider and the cancel button are shown and hidden together with whichever panel is
     * open.
     */
    @ViewById
    View line2;
    @ViewById
    ImageView cancelBtn;

    @ViewById
    ImageView sayBtn;

    private HistoryListAdapter historyAdapter;

    @Bean(HistoryDaoImpl.class)
    HistoryDao historyDao;

    /**
     * Reused for every keyword search: onGetPoiResult clears it and refills it with the POINT-type
     * results only.
     */
    private List<PoiInfo> poiList;

    private BaiduMap mBaiduMap;

    /**
     * True means the normal map is showing. The button icon always shows the other map type, the
     * one a tap will switch to.
     */
    boolean isNormal = true;

    /**
     * Centre of the map at start and target of locationBtn, rebuilt from the stored coordinates
     * each time.
     */
    private LatLng mCurrentLocation;

    private float mZoomLevel;
    /**
     * Read from the map in initMap and used by the zoom buttons as the allowed range.
     */
    private float minZoomLevel;
    private float maxZoomLevel;

    private GeoCoder mGeoCoder;

    private PoiSearch mPoiSearch;

    /**
     * Applied again in onMapLoaded, so a toggle made before the map finishes loading still takes
     * effect.
     */
    private boolean isTrafficEnabled = false;

    /**
     * Limits every searchInCity call to this city, read from preferences in initData.
     */
    private String city = "";

    @AfterViews
    void afterViews() {
        // Applies the stored text-size setting to the clear button and the input field before the
        // rest of the screen is set up.
        ChangeTxtSizeUtil.simpleChange(prefs.sysTxtSize().get(),clearBtn,edit,15.0F);
        PushAgent.getInstance(this).onAppStart();
        // initData comes first because it fills mCurrentLocation, which initMap centres on, and
        // datas, which initViews binds. initMap creates mPoiSearch, which the search paths need.
        initData();
        initMap();
        initViews();
    }


    /**
     * Current history rows. After every write it is replaced by a fresh queryAll, so it mirrors
     * the store, and the edit touch listener checks its size.
     */
    private List<DBHistoryModel> datas = new ArrayList<>();
    /**
     * Rebuilt on each setHeight call.
     */
    LinearLayout.LayoutParams params;
    @Override
    public void choose(Object returnValue) {
        historyDao.deleteAll();
        datas = historyDao.queryAll();
        historyAdapter.setDatas(datas);
        historyLayout.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        cancelBtn.setVisibility(View.GONE);
    }

    @Click
    void zoomInBtn() {
        // The cast drops the fraction, so the limit is checked on whole levels. For example, with
        // a max of 21, zoom 21.0 gives 21, 21 + 1 > 21, and the toast shows instead of zooming.
        int progres = (int) mBaiduMap.getMapStatus().zoom;

        if ((progres + 1) > maxZoomLevel) {
            ToastUtil.showShort("已放大至最高级别");
        } else {
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn());
        }
    }

    @Click
    void zoomOutBtn() {
        // Same truncation as zoomInBtn. With a min of 3, zoom 3.8 gives 3, 3 - 1 < 3, so zooming
        // out is refused.
        int progres = (int) mBaiduMap.getMapStatus().zoom;

        if ((progres - 1) < minZoomLevel) {
            ToastUtil.showShort("已缩小至最低级别");
        } else {
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut());
        }
    }

    @Click
    void typeBtn() {
        // Flips first, so the branch below applies the new state: leaving normal mode selects
        // satellite and shows the normal icon.
        isNormal = !isNormal;

        if (isNormal) {
            typeBtn.setBackgroundResource(R.mipmap.ico_type_satellite);

            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        } else {
            typeBtn.setBackgroundResource(R.mipmap.ico_type_normal);

            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
        }
    }


    /**
     * Holds one partial voice result per "sn" value. The map keeps insertion order, so joining its
     * values rebuilds the sentence in arrival order. sayBtn clears it at the start of each
     * session.
     */
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();// 用HashMap存储听写结果
    @Click
    void sayBtn() {
        mIatResults.clear();
        // The activity is passed as the InitListener, which receives onInit, and also as the
        // result listener set below.
        RecognizerDialog mDialog = new RecognizerDialog(this, this);
        //2.设置accent、language等参数
        mDialog.setParameter(SpeechConstant.LANGUAGE, "zh_cn");// 设置中文
        mDialog.setParameter(SpeechConstant.ACCENT, "mandarin");

        //3.设置回调接口
        mDialog.setListener(this);

        //4.显示dialog，接收语音输入
        mDialog.show();
    }

    @Override
    public void onError(SpeechError error) {
        Log.i("Voice", "onError " + error.getErrorDescription());

        // Only this error code gets a toast asking to check the recording permission; every other
        // error is only logged.
        if (error.getErrorCode() == 20006) {
            ToastUtil.showShort("请检查录音权限是否开启");
        }
    }

    @Override
    public void onResult(RecognizerResult results, boolean isLast) {
        Log.i("Voice", "onResult " + results.getResultString());

        String text = JsonParser.parseIatResult(results.getResultString());

        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            // If the JSON cannot be parsed, sn stays null and the text is stored under a null key,
            // which LinkedHashMap accepts. A repeated sn replaces the earlier text for that key.
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mIatResults.put(sn, text);

        // Rebuilt from every stored segment on each callback. For example, segments "北京" and "站。"
        // join to "北京站。".
        StringBuffer resultBuffer = new StringBuffer();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }

        Log.i("Voice", resultBuffer.toString());

        // Only the final callback starts a search; earlier ones just accumulate text.
        if (isLast) {
            Log.i("Voice", "last result " + resultBuffer.toString());

            // Strips the Chinese full stop the recognizer adds, so "北京站。" becomes the keyword
            // "北京站".
            String queryStr = resultBuffer.toString().replace("。", "");

            Log.i("Voice", "last result " + queryStr);

            // Checked before the field or history is touched, so an offline result leaves both
            // unchanged.
            if (!AndroidUtil.isNetworkConnected(this)) {
                ToastUtil.showShort("网络异常");
                return;
            }

            edit.setText(queryStr);

            // Same upsert as onEditorAction: an existing keyword gets a new timestamp instead of a
            // second row.
            DBHistoryModel history = historyDao.queryByKeyword(queryStr);

            if (history != null) {
                history.setCreateTime(System.currentTimeMillis());
                historyDao.updateHistory(history);
            } else {
                DBHistoryModel newHistory = new DBHistoryModel(queryStr, System.currentTimeMillis());
                historyDao.addHistory(newHistory);
            }

            datas = historyDao.queryAll();
            historyAdapter.setDatas(datas);
            setHeight();

            historyLayout.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
            cancelBtn.setVisibility(View.VISIBLE);

            // The progress dialog is closed in onGetPoiResult.
            startProgressDialog("正在搜索...");
            mPoiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(queryStr));
        }
    }

    @Override
    public void onInit(int code) {
        Log.i("Voice", "onInit, code = " + code);
    }

    private String descriptionStr = null;

    void initData() {
        descriptionStr = getIntent().getStringExtra("descriptionStr");
        descriptionStr = "请输入位置或点击地图选择位置";

        datas = historyDao.queryAll();

        poiList = new ArrayList<>();

        // The coordinates are stored as long bit patterns, and longBitsToDouble turns them back
        // into the exact double values.
        mCurrentLocation = new LatLng(Double.longBitsToDouble(prefs.latitude().get().longValue()),
                Double.longBitsToDouble(prefs.lonitude().get().longValue()));

        city = prefs.city().get();

        // Only warns; setup continues without a network.
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
        }
    }

    void initViews() {
        if (!TextUtils.isEmpty(descriptionStr)) {
            edit.setHint(descriptionStr);
        }

        historyAdapter = new HistoryListAdapter(this, datas);
        historyList.setAdapter(historyAdapter);

        // Sizing is skipped when there are no rows.
        if (!datas.isEmpty()) {
            setHeight();
        }

        // Each touch shows the cursor again and reopens the history panel if there is history and
        // no panel is open. Returning false lets the EditText still take focus and handle the
        // touch.
        edit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edit.setCursorVisible(true);// 再次点击显示光标
                if (datas.size() > 0 && historyLayout.getVisibility() == View.GONE && locationLayout.getVisibility() == View.GONE) {
                    historyLayout.setVisibility(View.VISIBLE);
                    line2.setVisibility(View.VISIBLE);
                    cancelBtn.setVisibility(View.VISIBLE);
                    historyLayout.setClickable(true);
                    locationLayout.setClickable(true);
                }
                return false;
            }
        });

        edit.setOnEditorActionListener(this);

        // Both lists share the activity's onTouch, which hides the keyboard and handles scroll
        // interception.
        locationList.setOnTouchListener(this);
        historyList.setOnTouchListener(this);

        // The keyboard is forced open as soon as the screen appears.
        AndroidUtil.softInputShowForced(this, edit);

        // Same condition as the touch listener, so existing history is shown right away on entry.
        if (datas.size() > 0 && historyLayout.getVisibility() == View.GONE && locationLayout.getVisibility() == View.GONE) {
            historyLayout.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
            cancelBtn.setVisibility(View.VISIBLE);
            historyLayout.setClickable(true);
            locationLayout.setClickable(true);
        }
    }

    void initMap() {
        //去掉原生控件
        mapView.showZoomControls(false);
        mapView.showScaleControl(false);

        mBaiduMap = mapView.getMap();

        //设置地图初始范围
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(mCurrentLocation, 16));

        // 标示当前位置
        MyLocationData location = new MyLocationData.Builder().direction(100f).latitude(mCurrentLocation.latitude).longitude(mCurrentLocation.longitude).build();
        mBaiduMap.setMyLocationData(location);

        minZoomLevel = mBaiduMap.getMinZoomLevel();
        maxZoomLevel = mBaiduMap.getMaxZoomLevel();

        mBaiduMap.setOnMapLoadedCallback(this);
        mBaiduMap.setOnMapClickListener(this);
        mBaiduMap.setOnMapStatusChangeListener(this);

        mBaiduMap.setMyLocationEnabled(true);

        // 初始化搜索模块，注册事件监听
        mGeoCoder = GeoCoder.newInstance();
        mGeoCoder.setOnGetGeoCodeResultListener(this);

        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);

        // Seekbar progress maps one-to-one onto zoom levels from 0 to 20.
        verticalSeekbar.setMax(20);
        verticalSeekbar.setProgress(16);

        verticalSeekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListenerImp());
    }

    /**
     * onProgressChanged also fires when other code calls setProgress (onMapStatusChangeFinish,
     * locationBtn). Only user drags move the map, so syncing the seekbar from the map does not
     * zoom the map again.
     */
    private class OnSeekBarChangeListenerImp implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                // Dragging to 12, for example, sets the zoom to exactly 12.
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(progress));
            }

            // These toasts fire for both user and programmatic progress, so syncing to 0 from
            // onMapStatusChangeFinish also shows one.
            if (progress <= 0) {
                ToastUtil.showShort("已缩小至最低级别");
            } else if (progress >= 20) {
                ToastUtil.showShort("已放大至最高级别");
            }
        }
    }

    @Click
    void backBtn() {
        // Returns with no extras, so the caller gets no place.
        setResult(RESULT_CANCELED);

        finish();
    }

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
        // Only asks for confirmation; the rows are deleted in choose.
        DialogUtil.showNormalDialog(SearchLocationActivity.this, "", "您确认清空历史记录么", SearchLocationActivity.this);
    }

    @Click
    void locationBtn() {
        // Synced before the network check, truncating the zoom, so 17.6 becomes progress 17.
        verticalSeekbar.setProgress((int) mBaiduMap.getMapStatus().zoom);

        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
        } else {
            // A stored latitude equal to Double.MIN_VALUE is treated as no known location.
            if (Double.longBitsToDouble(prefs.latitude().get().longValue()) == Double.MIN_VALUE) {
                ToastUtil.showShort("请在设置中打开允许访问我的位置信息");
            } else {
                // Read again from preferences rather than reusing the value from initData.
                mCurrentLocation = new LatLng(Double.longBitsToDouble(prefs.latitude().get().longValue()),
                        Double.longBitsToDouble(prefs.lonitude().get().longValue()));

                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(mCurrentLocation, 18));

                // 标示当前位置
                MyLocationData location = new MyLocationData.Builder().accuracy(83.12476f).direction(100f).latitude(mCurrentLocation.latitude).longitude(mCurrentLocation.longitude).build();
                mBaiduMap.setMyLocationData(location);
            }
        }
    }

    @Click
    void trafficBtn() {
        // Flipped first; the new state drives the icon, the toast and the map call below.
        isTrafficEnabled = !isTrafficEnabled;

        if (isTrafficEnabled) {
            trafficBtn.setImageResource(R.mipmap.ico_map_traffic_select);

            ToastUtil.showShort("开启实时路况");
        } else {
            trafficBtn.setImageResource(R.mipmap.ico_map_traffic);

            ToastUtil.showShort("关闭实时路况");
        }

        mBaiduMap.setTrafficEnabled(isTrafficEnabled);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // MapView is driven by the activity lifecycle through these forwarded calls.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pending toasts are cancelled so they do not show over the next screen.
        ToastUtil.cancelAll();

        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Location display is turned off and both search objects destroyed before the MapView
        // itself.
        mBaiduMap.setMyLocationEnabled(false);

        mGeoCoder.destroy();
        mPoiSearch.destroy();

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
        } else if (Double.longBitsToDouble(prefs.latitude().get().longValue()) == Double.MIN_VALUE) {
            ToastUtil.showShort("请在设置中打开允许访问我的位置信息");
        } else {
            // Removes all overlays, so only the newest marker stays on the map.
            mBaiduMap.clear();

            OverlayOptions ooA = new MarkerOptions().position(latlng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.nav_postion_red));

            mBaiduMap.addOverlay(ooA);

            // 将地图中心移到点击位置
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latlng));

            mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latlng));

            // The progress dialog is closed in onGetReverseGeoCodeResult.
            startProgressDialog("正在查找...");
        }
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        onMapClick(mapPoi.getPosition());

        return false;
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        mZoomLevel = mBaiduMap.getMapStatus().zoom;

        verticalSeekbar.setProgress((int) mZoomLevel);

        if (mZoomLevel <= 3) { //设置3级别为最小级别
            // Forces the thumb to the bottom even though the zoom itself is around 3, not 0.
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
        stopProgressDialog();

        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            new AlertDialog.Builder(this).setTitle("").setMessage(result.getAddress()).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    // Uses the same extra keys as locationList, so the caller reads one format for
                    // both paths.
                    intent.putExtra("name", result.getAddress());
                    intent.putExtra("latitude", result.getLocation().latitude);
                    intent.putExtra("longitude", result.getLocation().longitude);

                    setResult(RESULT_OK, intent);

                    dialog.dismiss();

                    finish();
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        stopProgressDialog();

        // On failure the result panel is hidden and the history panel is left as it was.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtil.showShort("搜索不到相关内容");

            locationLayout.setVisibility(View.GONE);
        } else { // 正常返回结果的时候，此处可以获得很多相关信息
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                poiList.clear();

                List<PoiInfo> allPois = result.getAllPoi();

                for (PoiInfo poiInfo : allPois) {
                    // Only POINT-type results are listed; results of other types are dropped.
                    if (poiInfo.type == PoiInfo.POITYPE.POINT) {
                        poiList.add(poiInfo);
                    }
                }

                // A new adapter is built for each result set over the shared poiList.
                LocationListAdapter locationAdapter = new LocationListAdapter(this, poiList);
                locationList.setAdapter(locationAdapter);

                // The results replace the history panel; the divider and cancel button stay
                // visible.
                locationLayout.setVisibility(View.VISIBLE);
                historyLayout.setVisibility(View.GONE);
                line2.setVisibility(View.VISIBLE);
                cancelBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            AndroidUtil.softInputStateHidden(this);

            // Trimmed, so input made only of spaces becomes empty and triggers the toast below.
            final String queryStr = edit.getText().toString().trim();

            if (TextUtils.isEmpty(queryStr) || TextUtils.equals(queryStr, "")) {
                ToastUtil.showShort("请输入搜索内容");
                return true;
            }

            if (!AndroidUtil.isNetworkConnected(this)) {
                ToastUtil.showShort("网络异常");
                return true;
            }

            // Upsert: a repeated keyword gets a fresh timestamp instead of a duplicate row.
            DBHistoryModel history = historyDao.queryByKeyword(queryStr);

            if (history != null) {
                history.setCreateTime(System.currentTimeMillis());
                historyDao.updateHistory(history);
            } else {
                DBHistoryModel newHistory = new DBHistoryModel(queryStr, System.currentTimeMillis());
                historyDao.addHistory(newHistory);
            }

            datas = historyDao.queryAll();
            historyAdapter.setDatas(datas);
            // Resized after the reload because a new keyword can add a row.
            setHeight();

            historyLayout.setVisibility(View.VISIBLE);

            line2.setVisibility(View.VISIBLE);
            cancelBtn.setVisibility(View.VISIBLE);

            startProgressDialog("正在搜索...");
            mPoiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(queryStr));

            return true;
        }

        return false;
    }

    @ItemClick
    void locationList(PoiInfo item) {
        Intent intent = new Intent();
        intent.putExtra("name", item.name);
        intent.putExtra("latitude", item.location.latitude);
        intent.putExtra("longitude", item.location.longitude);

        setResult(RESULT_OK, intent);

        finish();
    }

    @ItemClick
    void historyList(DBHistoryModel item) {
        AndroidUtil.softInputStateHidden(this);

        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
        } else {
            item.setCreateTime(System.currentTimeMillis());
            historyDao.updateHistory(item);

            datas = historyDao.queryAll();
            historyAdapter.setDatas(datas);

            edit.setText(item.getKeyword());
            edit.setSelection(item.getKeyword().length());

            startProgressDialog("正在搜索...");
            mPoiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(item.getKeyword()));
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        AndroidUtil.softInputStateHidden(this);

        edit.setCursorVisible(false);

        if (v.getId() == R.id.locationList || v.getId() == R.id.historyList) {
            /**
             * PS： requestDisallowInterceptTouchEvent
             * dispatchTouchEvent在进行事件分发的时候，只有前一个事件返回true才会继续向下传递。
             * 一旦遇到返回false的 就由该点的父控件进行处理相应事件(onTouchEvent),而且剩余事件(如move等)都交由父控件在onInterceptToucnEvent中处理。
             * 但是有些时候需要将剩余事件(move)交由子控件处理,不被父容器中 的onInterceptTouchEvent获取并处理,
             * 这个时候,我们可以强制在父容器的dispatchTouchEvent上面调用:
             * parent.requestDisallowInterceptTouchEvent(true);
             * 这样,剩余的事件列都会在此节点被拦截该子控件自己处理。
             */
            v.getParent().requestDisallowInterceptTouchEvent(true);

            // ACTION_MASK strips the pointer-index bits, so multi-touch events compare as their
            // base action.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }

        return false;
    }

    /**
     * Fixes the history list height to the row count times the first row's height, capped at 8
     * rows. For example, 3 rows of 40px give 120px, and 12 rows give 8 × 40 = 320px, with the rest
     * reached by scrolling.
     */
    void setHeight() {
        int size = historyAdapter.getCount();

        if (size > 8) {
            View listItem = historyAdapter.getView(0, null, historyList);
            // measure(0, 0) passes UNSPECIFIED specs, so the row reports its natural height, which
            // is then used for every row.
            listItem.measure(0, 0);
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 8 * listItem.getMeasuredHeight());
            // A 5-pixel top margin is set on both branches, since the params are rebuilt each
            // time.
            params.topMargin = 5;
            historyList.setLayoutParams(params);
        } else {
            View listItem = historyAdapter.getView(0, null, historyList);
            listItem.measure(0, 0);
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size * listItem.getMeasuredHeight());
            params.topMargin = 5;
            historyList.setLayoutParams(params);
        }
    }
}
