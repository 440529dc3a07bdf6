/*
 * Shows a Baidu map of bus stations passed in the launching intent, with controls for map type,
 * live traffic, zoom and jumping to the saved location. afterViews sets up the map and its
 * listeners in initMap, then adds one marker per station, but only when the type extra is
 * "station"; building those markers also fills latLngs. When the map finishes loading, onMapLoaded
 * fits the view to those points, zooms to 17 and, if prefs hold a location, moves there. The zoom
 * buttons, the vertical seek bar and onMapStatusChangeFinish keep the bar's integer progress in
 * step with the map's float zoom.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.model.json.AroundStationData;
import com.dratatix.heb.zhidabustravel.ui.view.InfoWindowView;
import com.dratatix.heb.zhidabustravel.ui.view.InfoWindowView_;
import com.dratatix.heb.zhidabustravel.ui.view.overlay.OverlayManager;
import com.dratatix.heb.zhidabustravel.util.AndroidUtil;
import com.dratatix.heb.zhidabustravel.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabustravel.util.Prefs_;
import com.dratatix.heb.zhidabustravel.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * 地图界面
 */
@EActivity(R.layout.layout_map)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class StationMapActivity extends TopBaseActivity implements BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapClickListener, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener {

    @ViewById
    MapView mapView;
    @ViewById
    ImageButton typeBtn;
    @ViewById
    ImageButton trafficBtn;
    @ViewById
    Button cancelBtn;
    @ViewById
    Button clearBtn;
    @ViewById
    Button zoomOutBtn;
    @ViewById
    Button zoomInBtn;
    @ViewById
    VerticalSeekBar verticalSeekbar;
    @Pref
    Prefs_ prefs;
    @Extra
    int lineIndex;
    @Extra
    String type;
    /**
     * True while the map shows the normal layer; typeBtn flips it and picks the layer from it.
     */
    boolean isNormal = true;
    private BaiduMap mBaiduMap;
    private float mZoomLevel;
    private float minZoomLevel;
    private float maxZoomLevel;
    /**
     * Starts off; onMapLoaded applies it once the map is ready, and trafficBtn toggles it.
     */
    private boolean isTrafficEnabled = false;// 实时路况图
    private LatLng mCurrentLocation;
    /**
     * Station positions collected while the markers are built in addStationOverlay; onMapLoaded
     * fits the view to them. It stays empty when type is not "station".
     */
    private List<LatLng> latLngs = new ArrayList<>();
    @AfterViews
    void afterViews() {
        setTitleText(R.string.map);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), titleName, 20);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), rightBtn, 14);
        startProgressDialog("正在加载...");
        // initMap must run before addOverlay: it creates mBaiduMap, which the overlay needs, and
        // registers this activity as marker listener, which addStationOverlay then replaces with
        // the overlay.
        initMap();
        addOverlay();
    }

    @Click
    void typeBtn() {
        isNormal = !isNormal;
        // The button shows the icon of the layer a tap would switch to: satellite while normal,
        // normal while satellite.
        if (isNormal) {
            typeBtn.setBackgroundResource(R.mipmap.ico_type_satellite);
            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        } else {
            typeBtn.setBackgroundResource(R.mipmap.ico_type_normal);
            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
        }
    }

    void addOverlay() {
        // Calling equals on the constant also handles a null type extra, in which case no markers
        // are added.
        if ("station".equals(type)) {
            addStationOverlay();
        }
    }

    /**
     * 添加站点
     */
    void addStationOverlay() {
        // The station list comes from the intent under "stationDataList"; it is final so the
        // marker callback below can index into it.
        final List<AroundStationData> datas = (List<AroundStationData>) getIntent().getSerializableExtra("stationDataList");
        OverlayManager overlay = new OverlayManager(mBaiduMap) {

            @Override
            public boolean onMarkerClick(Marker marker) {
                // Each marker's zIndex was set to its list position in getOverlayOptions, so it
                // maps the clicked marker back to its station, e.g. the third station has zIndex
                // 2.
                AroundStationData clickItem = datas.get(marker.getZIndex());
                InfoWindowView view = InfoWindowView_
                        .build(StationMapActivity.this)
                        .bind(clickItem.getName(), "", "");// 点击弹窗
                InfoWindow infoWindow = new InfoWindow(view, marker.getPosition(), -50);
                mBaiduMap.showInfoWindow(infoWindow);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(marker.getPosition()));
                // Returning false leaves the click unconsumed after showing the window and
                // centring the map on the marker.
                return false;
            }

            @Override
            public List<OverlayOptions> getOverlayOptions() { // 添加所有的坐标点
                List<OverlayOptions> ops = new ArrayList<>();
                // One green icon descriptor is shared by all markers.
                BitmapDescriptor bitmap = BitmapDescriptorFactory
                        .fromResource(R.mipmap.loc_green);// 设置图标
                LatLng latlng;
                for (int i = 0; i < datas.size(); i++) {
                    latlng = new LatLng(datas.get(i).getLat(), datas.get(i).getLon());
                    // Besides building the options, each call appends every point to latLngs,
                    // which onMapLoaded reads for the bounds.
                    latLngs.add(latlng);
                    OverlayOptions op = new MarkerOptions().position(latlng).title(datas.get(i).getName()).icon(bitmap).zIndex(i);
                    ops.add(op);
                }
                return ops;
            }
        };
        overlay.addToMap();
        overlay.zoomToSpan();
        // Replaces the activity listener set in initMap, so marker taps reach the overlay's
        // onMarkerClick.
        mBaiduMap.setOnMarkerClickListener(overlay);
    }

    void initMap() {
        // 隐藏放大镜和比例尺
        mapView.showZoomControls(false);
        mapView.showScaleControl(false);

        mBaiduMap = mapView.getMap();
        // The min and max levels are read once here and serve as the limits checked by the zoom
        // buttons.
        minZoomLevel = mBaiduMap.getMinZoomLevel();// 最小缩放级别
        maxZoomLevel = mBaiduMap.getMaxZoomLevel();// 最大缩放级别
        mZoomLevel = mBaiduMap.getMapStatus().zoom;// 获取当前地图级别

        mBaiduMap.setOnMapLoadedCallback(this);// 添加地图加载完毕回调
        mBaiduMap.setOnMapClickListener(this);// 添加地图点击监听
        mBaiduMap.setOnMapStatusChangeListener(this);
        mBaiduMap.setOnMarkerClickListener(this);

        // 设置允许定位图层
        mBaiduMap.setMyLocationEnabled(true);

        // 进度条最大值为最大缩放级别
        verticalSeekbar.setMax((int) maxZoomLevel);

        // The zoom is truncated to an int, e.g. 12.7 gives 12. The bar only shows it; the
        // listener leaves the map as it is.
        verticalSeekbar.setProgress((int) mZoomLevel);

        // The listener moves the map only when the user drags the bar.
        verticalSeekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListenerImp());
    }

    @Click
    void zoomInBtn() {
        // The zoom is truncated before the check, e.g. at zoom 21.0 with a maximum of 21, 21 + 1
        // > 21, so the toast shows instead of zooming.
        int progres = (int) mBaiduMap.getMapStatus().zoom;
        if (progres + 1 > maxZoomLevel)
            ToastUtil.showShort("已放大至最高级别");
        else
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn());
    }

    @Click
    void zoomOutBtn() {
        int progres = (int) mBaiduMap.getMapStatus().zoom;
        // With a minimum of 3, any zoom below 4 (int 3, 3 - 1 < 3) stops zooming out and shows
        // the toast.
        if (progres - 1 < minZoomLevel)
            ToastUtil.showShort("已缩小至最低级别");
        else
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut());
    }

    @Click
    void locationBtn() {
        // The bar is synced to the current zoom before any check, so it updates even when the jump
        // is refused.
        verticalSeekbar.setProgress((int) mBaiduMap.getMapStatus().zoom);
        // Network is checked first, then the stored latitude; prefs keep coordinates as raw long
        // bits, and a latitude of Double.MIN_VALUE marks that no position is saved.
        if (!AndroidUtil.isNetworkConnected(StationMapActivity.this))// 没有网络
            ToastUtil.showShort("网络异常");
        else if (Double.longBitsToDouble(prefs.latitude().get()) == Double.MIN_VALUE)
            ToastUtil.showShort("请在设置中打开允许访问我的位置信息");
        else {
            // Centres on the saved position at zoom 17 and feeds it to the location layer enabled
            // in initMap, so the my-location marker is drawn there.
            mCurrentLocation = new LatLng(Double.longBitsToDouble(prefs.latitude().get()), Double.longBitsToDouble(prefs.lonitude().get()));
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(mCurrentLocation, 17));
            MyLocationData locationData = new MyLocationData.Builder()
                    .accuracy(83.12476f)//精度圈大小
                    .direction(100)//方向
                    .latitude(mCurrentLocation.latitude)
                    .longitude(mCurrentLocation.longitude)
                    .build();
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
        // 切换实时路况
        mBaiduMap.setTrafficEnabled(isTrafficEnabled);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the lifecycle to the MapView so the map pauses and resumes with the activity.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location layer is switched off before mapView.onDestroy tears down the map.
        mBaiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
    }

    @Override
    public void onMapLoaded() {
        // The loading dialog started in afterViews closes once the map reports it has loaded.
        stopProgressDialog();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng latLng : latLngs) {
            builder.include(latLng);
        }
        // The bounds cover every station point gathered in getOverlayOptions.
        LatLngBounds bounds = builder.build();
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
        // The bounds update centres the view on the stations, then zoomTo(17) replaces the zoom it
        // chose while keeping that centre.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17));
        mBaiduMap.setTrafficEnabled(isTrafficEnabled);// 设置默认不显示路况

        // When a location is saved, the view then animates to it at zoom 17, away from the station
        // centre; this repeats the marker setup of locationBtn without the network check.
        if (Double.longBitsToDouble(prefs.latitude().get()) != Double.MIN_VALUE) {
            mCurrentLocation = new LatLng(Double.longBitsToDouble(prefs.latitude().get()), Double.longBitsToDouble(prefs.lonitude().get()));
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(mCurrentLocation, 17));
            MyLocationData locationData = new MyLocationData.Builder()
                    .accuracy(83.12476f)//精度圈大小
                    .direction(100)//方向
                    .latitude(mCurrentLocation.latitude)
                    .longitude(mCurrentLocation.longitude)
                    .build();
            mBaiduMap.setMyLocationData(locationData);
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A tap on empty map closes any station info window opened by a marker click.
        mBaiduMap.hideInfoWindow();
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // Refreshes the cached zoom and the bar after each map change, e.g. zoom 15.6 sets
        // progress 15.
        mZoomLevel = mBaiduMap.getMapStatus().zoom;
        verticalSeekbar.setProgress((int) mZoomLevel);
        // These limits of 3 and 20 are fixed numbers, separate from the minZoomLevel and
        // maxZoomLevel read from the map.
        if (mZoomLevel <= 3) {
            // Setting the progress to 0 moves only the bar, not the map.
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
    public boolean onMarkerClick(Marker marker) {
        // Returns false; while stations are shown, the overlay's listener has replaced this one.
        return false;
    }

    /**
     * Links the vertical bar to the map zoom; its progress runs from 0 to the integer max zoom set
     * in initMap.
     */
    private class OnSeekBarChangeListenerImp implements SeekBar.OnSeekBarChangeListener {

        /**
         * 进度改变监听回调
         *
         * @param seekBar  SeekBar
         * @param progress 进度条位置
         * @param fromUser true表示由用户拖动
         */
        public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
            // Only a drag re-zooms the map, not a programmatic setProgress that syncs the bar.
            if (fromUser) {
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(progress));
            }
            // The limit toasts fire for drags and for programmatic updates alike, e.g. when
            // onMapStatusChangeFinish sets a progress of 20 or more.
            if (progress <= 0)
                ToastUtil.showShort("已缩小至最低级别");
            else if (progress >= 20)
                ToastUtil.showShort("已放大至最高级别");
        }

        /**
         * 开始滑动回调
         *
         * @param seekBar seekBar
         */
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        /**
         * 停止滑动回调
         *
         * @param seekBar seekBar
         */
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }


}
