/*
 * Shows one route or a list of stations on a Baidu map, chosen by the type and lineIndex extras,
 * with zoom, map-type, traffic and my-location controls. afterViews builds the map in initMap and
 * then draws the overlay, which also fills latLngs with the points it draws; once the map has
 * loaded, onMapLoaded fits the view to those points. Zoom is kept in step between the map and the
 * vertical seek bar: the buttons and the bar move the map, and each finished map change writes the
 * truncated zoom back to the bar. Route data is read from DataMemoryInstance, which must already
 * hold the chosen line.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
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
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.db.DataMemoryInstance;
import com.dratatix.heb.zhidabustravel.model.db.DBStationModel;
import com.dratatix.heb.zhidabustravel.ui.view.overlay.DrivingRouteOverlay;
import com.dratatix.heb.zhidabustravel.ui.view.overlay.OverlayManager;
import com.dratatix.heb.zhidabustravel.ui.view.overlay.TransitRouteOverlay;
import com.dratatix.heb.zhidabustravel.ui.view.overlay.WalkingRouteOverlay;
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
 * Registers itself for map-loaded, map-click, status-change and marker events; its marker listener
 * is replaced by the overlay once a known type is drawn.
 */
@EActivity(R.layout.layout_map)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class MapActivity extends TopBaseActivity implements BaiduMap
        .OnMapLoadedCallback, BaiduMap.OnMapClickListener, BaiduMap
        .OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener {

    @ViewById
    MapView mapView;
    @ViewById
    Button zoomOutBtn;
    @ViewById
    Button zoomInBtn;
    @ViewById
    Button cancelBtn;
    @ViewById
    Button clearBtn;
    /**
     * Selects the overlay: "transit", "drive", "walk" or "station"; any other value, including
     * null, draws nothing and leaves latLngs empty.
     */
    @Extra
    String type;
    /**
     * Index into the route list picked by type; it must lie within that list or List.get throws.
     * It is not read for stations.
     */
    @Extra
    int lineIndex;
    @ViewById
    VerticalSeekBar verticalSeekbar;

    @ViewById
    ImageButton typeBtn;

    @ViewById
    ImageButton trafficBtn;

    /**
     * Supplies the text size for the title views and the saved location, which is stored as raw
     * long bits.
     */
    @Pref
    Prefs_ prefs;
    /**
     * Read once in initMap; the zoom buttons test against these bounds.
     */
    private float maxZoomLevel;
    private float minZoomLevel;

    private float mZoomLevel;

    private BaiduMap mBaiduMap;
    private LatLng mCurrentLocation; //当前用户位置点

    /**
     * True while the normal map shows; the button then carries the satellite icon as the target of
     * the next tap.
     */
    boolean isNormal = true;

    private boolean isTrafficEnabled = false;

    /**
     * Every point drawn by the overlay, used by onMapLoaded to fit the view.
     */
    private List<LatLng> latLngs = new ArrayList<>();

    @AfterViews
    void afterViews() {
        // initMap must run before addOverlay because it assigns mBaiduMap, which every overlay
        // method uses. The dialog stays open until onMapLoaded closes it.
        setTitleText(R.string.map);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), titleName, 20);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), rightBtn, 14);
        startProgressDialog("正在加载...");
        initMap();
        addOverlay();
    }

    @Click
    void typeBtn() {
        isNormal = !isNormal;
        if (isNormal) {
            typeBtn.setBackgroundResource(R.mipmap.ico_type_satellite);
            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        } else {
            typeBtn.setBackgroundResource(R.mipmap.ico_type_normal);
            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
        }
    }


    void addOverlay() {
        if ("transit".equals(type)) {
            addTransitRouteOverlay();
        } else if ("drive".equals(type)) {
            addDrivingRouteOverlay();
        } else if ("walk".equals(type)) {
            addWalkingRouteOverlay();
        } else if ("station".equals(type)) {
            addStationOverlay();
        }
    }

    void addTransitRouteOverlay() {
        TransitRouteOverlay overlay = new TransitRouteOverlay(mBaiduMap);
        // The overlay takes over marker clicks from the activity's own listener set in initMap.
        mBaiduMap.setOnMarkerClickListener(overlay);
        overlay.setLineColor(getResources().getColor(R.color.green));
        overlay.setWalkColor(getResources().getColor(R.color.bus_line));
        overlay.setData(DataMemoryInstance.getInstance().transitRouteLines.get(lineIndex));
        overlay.addToMap();
        overlay.zoomToSpan();
        // Waypoints of each step are gathered for onMapLoaded, which later resets the view to
        // their bounds.
        TransitRouteLine line = DataMemoryInstance.getInstance().transitRouteLines.get(lineIndex);
        List<TransitRouteLine.TransitStep> steps = line.getAllStep();
        for (TransitRouteLine.TransitStep step : steps) {
            latLngs.addAll(step.getWayPoints());
        }
    }

    void addDrivingRouteOverlay() {
        // Same steps as the transit case, without a walk colour and with data from
        // driveRouteLines.
        DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaiduMap);
        mBaiduMap.setOnMarkerClickListener(overlay);
        overlay.setLineColor(getResources().getColor(R.color.green));
        overlay.setData(DataMemoryInstance.getInstance().driveRouteLines.get(lineIndex));
        overlay.addToMap();
        overlay.zoomToSpan();
        DrivingRouteLine line = DataMemoryInstance.getInstance().driveRouteLines.get(lineIndex);
        List<DrivingRouteLine.DrivingStep> steps = line.getAllStep();
        for (DrivingRouteLine.DrivingStep step : steps) {
            latLngs.addAll(step.getWayPoints());
        }
    }

    void addWalkingRouteOverlay() {
        // Same steps as the transit case, without a walk colour and with data from walkRouteLines.
        WalkingRouteOverlay overlay = new WalkingRouteOverlay(mBaiduMap);
        mBaiduMap.setOnMarkerClickListener(overlay);
        overlay.setLineColor(getResources().getColor(R.color.green));
        overlay.setData(DataMemoryInstance.getInstance().walkRouteLines.get(lineIndex));
        overlay.addToMap();
        overlay.zoomToSpan();
        WalkingRouteLine line = DataMemoryInstance.getInstance().walkRouteLines.get(lineIndex);
        List<WalkingRouteLine.WalkingStep> steps = line.getAllStep();
        for (WalkingRouteLine.WalkingStep step : steps) {
            latLngs.addAll(step.getWayPoints());
        }
    }

    void addStationOverlay() {
        // Final so the anonymous overlay can read it; the marker index below depends on this list
        // keeping its order.
        final List<DBStationModel> datas = DataMemoryInstance.getInstance().searchStationList;
        OverlayManager overlay = new OverlayManager(mBaiduMap) {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Marker i was given z-index i, so this looks up datas.get(i). Returning false
                // leaves the click unconsumed.
                ToastUtil.showShort(datas.get(marker.getZIndex()).name);
                return false;
            }

            @Override
            public List<OverlayOptions> getOverlayOptions() {
                List<OverlayOptions> ops = new ArrayList<>();
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R
                        .mipmap.loc_green);
                for (int i = 0; i < datas.size(); i++) {
                    LatLng latlng = new LatLng(datas.get(i).latitude, datas.get(i).longitude);
                    // Each run of this method adds one point per station to latLngs.
                    latLngs.add(latlng);
                    // z-index carries the station index for the click handler
                    OverlayOptions op = new MarkerOptions().position(latlng).icon
                            (bitmap).zIndex(i);
                    ops.add(op);
                }
                return ops;
            }
        };

        overlay.addToMap();
        overlay.zoomToSpan();
        // Set after addToMap, replacing the activity's own marker listener.
        mBaiduMap.setOnMarkerClickListener(overlay);

    }

    void initMap() {

        // Built-in zoom and scale controls are hidden because the buttons and seek bar take their
        // place.
        mapView.showZoomControls(false);//缩放控件
        mapView.showScaleControl(false);//比例尺

        mBaiduMap = mapView.getMap();
        mBaiduMap.setOnMapLoadedCallback(this);
        mBaiduMap.setOnMapClickListener(this);
        mBaiduMap.setOnMapStatusChangeListener(this);
        // This default listener returns false; addOverlay replaces it for every known type.
        mBaiduMap.setOnMarkerClickListener(this);

        maxZoomLevel = mBaiduMap.getMaxZoomLevel();//获取地图最大缩放级别
        minZoomLevel = mBaiduMap.getMinZoomLevel();//获取地图最小缩放级别
        mZoomLevel = mBaiduMap.getMapStatus().zoom;

        mBaiduMap.setMyLocationEnabled(true);

        // The bar runs from 0 to the truncated maximum. For example, a max of 21.0 and a zoom of
        // 12.5 give a bar max of 21 and a progress of 12.
        verticalSeekbar.setMax((int) maxZoomLevel);
        verticalSeekbar.setProgress((int) mZoomLevel);
        verticalSeekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListenerImp());

    }

    @Click
    void zoomInBtn() {
        int progres = (int) mBaiduMap.getMapStatus().zoom;
        // The zoom is truncated before the test. For example, with a max of 21, zoom 21.0 gives 21
        // + 1 = 22, so the zoom-in is refused.
        if (progres + 1 > maxZoomLevel) {
            ToastUtil.showShort("已放大至最高级别");
            return;
        }

        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn());
    }

    @Click
    void zoomOutBtn() {
        int progres = (int) mBaiduMap.getMapStatus().zoom;
        // With a min of 3, zoom 3.7 truncates to 3, and 3 - 1 = 2 is refused.
        if (progres - 1 < minZoomLevel) {
            ToastUtil.showShort("已缩小至最低级别");
            return;
        }
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut());
    }

    /**
     * 将地图中心恢复为用户当前位置
     */
    @Click
    void locationBtn() {
        // The bar is synced before the checks, so it updates even when the move is refused.
        verticalSeekbar.setProgress((int) mBaiduMap.getMapStatus().zoom);
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
            return;
        } else if (Double.longBitsToDouble(prefs.latitude().get()) == Double.MIN_VALUE) {
            ToastUtil.showShort("请在设置中打开允许访问我的位置信息");
            return;
        }
        mCurrentLocation = new LatLng(Double.longBitsToDouble(prefs.latitude().get()), Double.longBitsToDouble(prefs.lonitude().get()));
        // Centres on the saved point at zoom 18.
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(mCurrentLocation, 18f));
        // The location dot uses fixed accuracy and direction values, not live readings.
        MyLocationData locationData = new MyLocationData.Builder()
                .accuracy(83.12476f)
                .direction(100)
                .latitude(mCurrentLocation.latitude)
                .longitude(mCurrentLocation.longitude)
                .build();

        mBaiduMap.setMyLocationData(locationData);
    }

    @Click
    void trafficBtn() {
        // The flag is also reapplied in onMapLoaded, so a toggle made before loading is kept.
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
        // The location layer is turned off before the map view is destroyed.
        mBaiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
    }


    /**
     * Lets the user drag the bar to set the zoom directly.
     */
    private class OnSeekBarChangeListenerImp implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Skips the programmatic setProgress calls from initMap, locationBtn and
            // onMapStatusChangeFinish, so the map is not moved back in a loop.
            if (!fromUser) {
                return;
            }
            // setMapStatus jumps without animation; the finished change then writes the zoom back
            // to the bar.
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(progress));
            // The limits 0 and 20 are fixed here, not taken from minZoomLevel or maxZoomLevel.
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
    public void onMapLoaded() {
        // Ends the dialog opened in afterViews.
        stopProgressDialog();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng latLng : latLngs) {
            builder.include(latLng);
        }
        // The bounds cover every collected point, and setting them replaces the view left by
        // zoomToSpan.
        LatLngBounds bounds = builder.build();
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
        mBaiduMap.setTrafficEnabled(isTrafficEnabled);
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // For example, a zoom of 19.6 puts the bar at 19 with no toast, while 20.0 puts it at 20
        // and shows the toast.
        mZoomLevel = mBaiduMap.getMapStatus().zoom;
        verticalSeekbar.setProgress((int) mZoomLevel);
        // At zoom 3 or below the bar is forced to 0, its lowest end.
        if (mZoomLevel <= 3) {
            // Setting the bar to 0 also fires onProgressChanged(), which ignores changes not made
            // by the user.
            verticalSeekbar.setProgress(0);
            ToastUtil.showShort("已缩小至最低级别");
        } else if (mZoomLevel >= 20) {
            ToastUtil.showShort("已放大至最高级别");
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
