package com.dratatix.heb.zhidabustravel.ui.activity;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.controller.FinderController;
import com.dratatix.heb.zhidabustravel.db.dao.CollectDao;
import com.dratatix.heb.zhidabustravel.db.dao.impl.CollectDaoImpl;
import com.dratatix.heb.zhidabustravel.finder.FinderCallBack;
import com.dratatix.heb.zhidabustravel.model.db.CollectLineModel;
import com.dratatix.heb.zhidabustravel.model.db.DBCollectModel;
import com.dratatix.heb.zhidabustravel.model.json.JsonBusPlanTimeData;
import com.dratatix.heb.zhidabustravel.model.json.JsonBusRealTimeData;
import com.dratatix.heb.zhidabustravel.model.json.JsonBusRealTimeResult;
import com.dratatix.heb.zhidabustravel.model.json.JsonLineEtaData;
import com.dratatix.heb.zhidabustravel.model.json.JsonLineEtaResult;
import com.dratatix.heb.zhidabustravel.model.json.JsonRouteDetailData;
import com.dratatix.heb.zhidabustravel.model.json.JsonRouteDetailResult;
import com.dratatix.heb.zhidabustravel.model.json.RouteDetailData;
import com.dratatix.heb.zhidabustravel.ui.adapter.LineStationListAdapter;
import com.dratatix.heb.zhidabustravel.ui.itemview.LineStationItemView;
import com.dratatix.heb.zhidabustravel.ui.view.InfoWindowView;
import com.dratatix.heb.zhidabustravel.ui.view.InfoWindowView_;
import com.dratatix.heb.zhidabustravel.ui.view.LineTitleView;
import com.dratatix.heb.zhidabustravel.ui.view.MapCarView_;
import com.dratatix.heb.zhidabustravel.ui.view.MapStationView_;
import com.dratatix.heb.zhidabustravel.ui.view.MenuPopup;
import com.dratatix.heb.zhidabustravel.ui.view.PopupItemOnClickInterface;
import com.dratatix.heb.zhidabustravel.ui.view.swipemenulistview.SwipeMenu;
import com.dratatix.heb.zhidabustravel.ui.view.swipemenulistview.SwipeMenuCreator;
import com.dratatix.heb.zhidabustravel.ui.view.swipemenulistview.SwipeMenuListView;
import com.dratatix.heb.zhidabustravel.util.AndroidUtil;
import com.dratatix.heb.zhidabustravel.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabustravel.util.FastDoubleClickUtil;
import com.dratatix.heb.zhidabustravel.util.Prefs_;
import com.dratatix.heb.zhidabustravel.util.StringUtil;
import com.dratatix.heb.zhidabustravel.util.ToastUtil;
import com.dratatix.heb.zhidabustravel.util.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * 分别进行了模拟与地图的布局
 * 定期自动更新附近公车资讯与车辆模拟
 */
@EActivity(R.layout.activity_line_detail_new)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class LineDetailActivity extends TopBaseActivity implements BaiduMap.OnMapLoadedCallback,
        BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener, LineTitleView.ClickListener,
        LineStationItemView.AlarmListener, BaiduMap.OnMapClickListener, FinderCallBack,
        SwipeMenuListView.OnMenuItemClickListener,
        SwipeMenuListView.OnSwipeListener, PopupItemOnClickInterface {
    int selectedIndex = -1;
    @ViewById
    LinearLayout ll;
    @ViewById
    TextView txtQishizhan, txtZhongdianzhan, txtShouche, txtMoche,
            upStr, downStr,
            collectText, shareText, txtTwo;
    @ViewById
    LinearLayout currentCarInfoLay, llyt_1, llyt_2, llyt_3;
    @ViewById
    RelativeLayout upline, downline;
    @ViewById
    ImageView shareImg, upImg, downImg, collectImg, imgTwo;
    @ViewById
    ImageButton typeBtn;
    /**
     * Label texts under the action buttons; initView hands them to AndroidUtil.changeBtnTxt
     * together with the isOpenBtnTxt preference.
     */
    @ViewsById({R.id.collectText, R.id.shareText, R.id.txtTwo, R.id.upStr, R.id.downStr})
    List<TextView> btnTextviews;
    /**
     * onClick walks this list to make each title view's station button match isDetailVisible.
     */
    List<LineTitleView> titleViews = new ArrayList<>();
    @ViewById
    MapView mapView;
    /**
     * Collect record for the current lineName: loaded by queryByLineName in initViewByData and
     * onRightClickForLine, replaced by a new record when the user collects, and its id is used to
     * delete the record when the user uncollects.
     */
    DBCollectModel model;
    /**
     * These labels are scaled in initView from the sysTxtSize preference with 13f as the base
     * size.
     */
    @ViewsById({R.id.upStr, R.id.downStr, R.id.collectText, R.id.shareText})
    List<TextView> textViews14;
    @ViewsById({R.id.start, R.id.end})
    List<TextView> textViews16;
    @ViewById
    ImageButton trafficBtn;
    @ViewById
    RelativeLayout listviewRl,
            rlytTop1, rlytTop2;
    @ViewById
    View viewLine;
    @ViewById
    Button zoomInBtn, zoomOutBtn;
    @ViewById
    VerticalSeekBar verticalSeekbar;
    /**
     * Filled from the launching intent, then overwritten in initViewByData with the full name of
     * the direction being shown.
     */
    @Extra
    String title;
    @ViewById
    ImageView map;
    @ViewById
    RelativeLayout mm;
    /**
     * Coordinates are kept here as the raw long bits of a double and decoded with
     * Double.longBitsToDouble. currentTheme holds "d", "r" or "b", and each theme switch in this
     * class checks for those three.
     */
    @Pref
    Prefs_ prefs;
    @Bean(CollectDaoImpl.class)
    CollectDao collectDao;
    /**
     * getZhidaBusFinder takes a request type (37 route detail, 38 real-time buses, 48 line ETA),
     * and the same number comes back as the type argument in onFindDataCallBack or
     * onFailedCallBack.
     */
    @Bean
    FinderController fc;//控制者

    private BaiduMap mBaiduMap;
    private LatLng mCurrentLocation;
    /**
     * isMap starts true, but initViewByData calls imgTwo once, which flips it to false, so the
     * station list is the first view the user sees.
     */
    private boolean isTrafficEnabled = false, isDetailVisible = false, isMap = true;
    /**
     * minZoomLevel and maxZoomLevel are read once from the map in initMap. The zoom buttons check
     * against them, and maxZoomLevel, truncated to int, becomes the seekbar maximum.
     */
    private float minZoomLevel;
    private float maxZoomLevel;
    private float mZoomLevel;
    @ViewById
    SwipeMenuListView listview;
    private LineStationListAdapter adapter;
    private String routeId;
    private Handler mHandler = new Handler();
    /**
     * Read by onMarkerClick, keyed by the clicked marker's position in stationMarkers, to fill the
     * station info window.
     */
    Map<Integer, String> detailMap = new HashMap<Integer, String>();

    @ViewById
    TextView txtLvche, txtHuangche, txtHongche, txtLvchegongli, txtHuangchegongli, txtHongchegongli;
    private int direction = 0;//0为上行，1为下行
    /**
     * Server values from the route-detail response replace these defaults only when positive.
     * downDisBeforeWakeup is the radius in metres for the get-off alarm in setAlarmNotification.
     */
    private int downDisBeforeWakeup = 100;
    private int upDisBeforeWakeup = 100;
    /**
     * Built in the type 37 callback from the up (0) and down (1) response halves, and indexed by
     * the same value as direction.
     */
    private RouteDetailData lineDetail0, lineDetail1;

    private List<JsonRouteDetailData.StationsBean> stationBeanList0;//上行站点信息
    private List<JsonRouteDetailData.TracksBean> trackBeanList0;//上行路线信息
    private List<JsonRouteDetailData.StationsBean> stationBeanList1;//下行站点信息
    private List<JsonRouteDetailData.TracksBean> trackBeanList1;//下行路线信息
    private String stationName;
    /**
     * Station number (the server's No field, not a list position) that the nearest-bus cards count
     * toward and that getBusRealTime sends as stationNo. setListView takes it from the server or
     * from a stationName match, and a list tap replaces it.
     */
    private int nearestStationNo;

    /**
     * busMarkers and busNameOverlays are removed from the map and emptied before each redraw of
     * bus positions. stationMarkers is emptied in drawMap, and a marker's index in it is the key
     * into detailMap.
     */
    List<Marker> busMarkers = new ArrayList<Marker>();
    List<Overlay> busNameOverlays = new ArrayList<Overlay>();
    List<Marker> stationMarkers = new ArrayList<Marker>();
    /**
     * Set once onMapLoaded has fitted the map to the stations; bus markers are not drawn before
     * that.
     */
    boolean isMapLoaded = false;
    /**
     * A single daemon Timer carries both the real-time bus task and the line ETA task, so
     * cancelling it stops both.
     */
    private Timer liveBusTimer;
    private List<JsonBusRealTimeData> busBeanList;
    private List<JsonBusPlanTimeData> busPlanList;
    private List<JsonLineEtaData> lineEtaList;
    @ViewById
    LinearLayout chousileLlyt;
    /**
     * Last direction passed to setListView.
     */
    private int index = 0;
    /**
     * Stored as the end time of every new collect record created in collectBtn.
     */
    String endTime = "9999";
    /**
     * Line name with the loop suffixes and "路" removed; used both as the collect lookup key and as
     * the title, with "路" added back.
     */
    String lineName;
    boolean isNormal = true;
    /**
     * Created anew each time onRightClickForLine opens the menu; popupItemOnClick dismisses it, so
     * that menu must have been opened first.
     */
    private MenuPopup mMenuPopup;

    /**
     * Scales the title, the right button and the button labels from the sysTxtSize preference with
     * base sizes 20, 14 and 13, applies the button-text preference, and sets the theme icons.
     */
    private void initView() {
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), titleName, 20f);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), rightBtn, 14f);
        ChangeTxtSizeUtil.textViewsChange(prefs.sysTxtSize().get(), textViews14, 13f);
        AndroidUtil.changeBtnTxt(prefs.isOpenBtnTxt().get(), btnTextviews, null);
        refreshImg();
    }

    void refreshImg() {
        // Any theme value other than the three cases leaves the icons as the layout set them. In
        // every theme the up icon is set to its selected form and the down icon to its normal
        // form.
        switch (prefs.currentTheme().get()) {
            case "d":
                setImg(R.mipmap.sk_collect, R.mipmap.share, R.mipmap.ditu, R.mipmap.upline_sel, R.mipmap.downline_nor);
                break;
            case "r":
                setImg(R.mipmap.sk_collect_red, R.mipmap.share, R.mipmap.ditu, R.mipmap.upline_sel_red, R.mipmap.downline_nor);
                break;
            case "b":
                setImg(R.mipmap.sk_collect_db, R.mipmap.share_db, R.mipmap.ditu, R.mipmap.upline_db, R.mipmap.downline_nor);
                break;
        }
    }

    /**
     * Argument order is collect, share, view toggle, up direction, down direction.
     */
    void setImg(int res1, int res2, int res3, int res4, int res5) {
        collectImg.setImageResource(res1);
        shareImg.setImageResource(res2);
        imgTwo.setImageResource(res3);
        upImg.setImageResource(res4);
        downImg.setImageResource(res5);
    }

    @AfterViews
    void afterViews() {
        mm.setVisibility(View.VISIBLE);
        startProgressDialog("正在加载...");
        // Coordinates in prefs are raw double bits, so they must be decoded with longBitsToDouble;
        // reading them as plain numbers would give meaningless values.
        mCurrentLocation = new LatLng(Double.longBitsToDouble(prefs.latitude().get()),
                Double.longBitsToDouble(prefs.lonitude().get()));
        initView();
        initMap();

        // direction defaults to 0 (up) when the intent has no extra, and stationName may be null,
        // in which case setListView skips the name match.
        routeId = getIntent().getStringExtra("routeId");
        direction = getIntent().getIntExtra("direction", 0);
        stationName = getIntent().getStringExtra("stationName");
        String requestUrl = "http://203.0.113.14:48808/busQInterface/v1.0/getRouteDetail";

        Map<String, Object> params = new HashMap<>();
        params.put("routeId", routeId);
        params.put("lon", String.valueOf(Double.longBitsToDouble(prefs.lonitude().get())));
        params.put("lat", String.valueOf(Double.longBitsToDouble(prefs.latitude().get())));
        // Request type 37. The route-detail result arrives in onFindDataCallBack, which also stops
        // the progress dialog started above; a failure stops it in onFailedCallBack.
        fc.getZhidaBusFinder(37).getRouteDetail(requestUrl, this, params);
    }

    private void initViewByData() {
        // Falls back to whichever direction has stations: an empty up list forces 1, otherwise an
        // empty down list forces 0, otherwise the intent's direction stands. For example, a route
        // with only down-direction stations shows direction 1 even if the intent asked for 0.
        if (stationBeanList0 == null || stationBeanList0.isEmpty()) {
            direction = 1;
        } else {
            if (stationBeanList1 == null || stationBeanList1.isEmpty()) {
                direction = 0;
            }
        }

        setHead(direction);

        if (direction == 0) {
            title = lineDetail0.getName();
            lineName = lineDetail0.getName();
        } else if (direction == 1) {
            title = lineDetail1.getName();
            lineName = lineDetail1.getName();
        }
        // String.replace removes every occurrence. For example, "12路上环" becomes "12路" and then
        // "12", and the title shows "12路".
        lineName = lineName.replace("上环", "");
        lineName = lineName.replace("下环", "");
        lineName = lineName.replace("路", "");
        setTitleText(lineName + "路");
        // isCollect becomes true only for a record with line data and collect type 22. A record
        // that fails that check leaves isCollect unchanged. collectState keeps this stored state
        // so that collectBtn can tell whether a delete is needed.
        model = collectDao.queryByLineName(lineName);
        if (model == null) isCollect = false;
        else if (model.getLineDatas() != null && model.getCollectType() == 22)
            isCollect = true;
        collectState = isCollect;
        setCollectBtn(isCollect);
        setRightBtnText("");
        setRightBtn(R.mipmap.menu);
        // The alarm preference receives the full direction name, without the suffix stripping
        // applied to lineName.
        if (direction == 0) {
            prefs.alarmLine().put(lineDetail0.getName());
        } else if (direction == 1) {
            prefs.alarmLine().put(lineDetail1.getName());
        }
        // initListView runs before drawing because setListView fills the adapter's nearest
        // station, which drawStation reads to highlight one marker.
        initListView();
        // Called directly because the map's own load callback may have run while the station lists
        // were still null, and in that case it returns without drawing.
        onMapLoaded();
        // getBusPosition must run before getLineEtaPosition, because the second schedules its task
        // on the timer the first creates.
        getBusPosition();
        getLineEtaPosition();
        // Flips isMap from its initial true, so the list view is shown first.
        imgTwo();
    }

    /**
     * Runs on the timer thread through BusTimeTask and on the UI thread from a list tap. It sends
     * the current direction's full line name, the direction as a string and nearestStationNo, and
     * the answer comes back as type 38.
     */
    private void getBusRealTime() {
        String requestUrl1 = "http://203.0.113.14:48808/busQInterface/v1.0/getBusRealTime";
        Map<String, Object> params1 = new HashMap<>();
        String routeName;
        if (direction == 0) {
            routeName = lineDetail0.getName();
        } else {
            routeName = lineDetail1.getName();
        }
        params1.put("routeName", routeName);
        params1.put("direction", String.valueOf(direction));
        params1.put("stationNo", nearestStationNo);
        fc.getZhidaBusFinder(38).getBusRealTime(requestUrl1, this, params1);
    }

    /**
     * Requests per-line ETA data as type 48, using routeId as lineId; onFindDataCallBack passes
     * the result to the adapter.
     */
    private void getLineEta() {
        String requestUrl1 = "http://203.0.113.14:48808/busQInterface/v1.0/getLineEta";
        Map<String, Object> params1 = new HashMap<>();
        params1.put("lineId", routeId);
        params1.put("direction", String.valueOf(direction));
        fc.getZhidaBusFinder(48).getLineEta(requestUrl1, this, params1);
    }

    /**
     * Scheduled on liveBusTimer with a 10-second period by getLineEtaPosition, so run executes on
     * the timer's background thread.
     */
    class LineEtaTask extends TimerTask {
        @Override
        public void run() {
            getLineEta();
        }
    }

    /**
     * Scheduled on liveBusTimer with a 10-second period by getBusPosition.
     */
    class BusTimeTask extends TimerTask {
        @Override
        public void run() {
            getBusRealTime();
        }
    }

    /**
     * Fills up to three cards for the buses nearest before nearestStationNo, in the order
     * getNearestBus returns them. Each card shows the stop count, which is nearestStationNo minus
     * the bus's stationNo, the distance and the time. For example, with the nearest station at 8
     * and buses at stations 7 and 5, the first card reads "1站 / …" and the second "3站 / …".
     */
    public void initCardData() {
        // Station 1 or lower has no earlier stop a bus could be coming from, so no cards are
        // shown.
        if (nearestStationNo <= 1) {// 最近站点为首站时不显示卡片
            setNoBusUi();
        } else {
            List<JsonBusRealTimeData> datas = getNearestBus(nearestStationNo);// 获取最近站点的公交车信息
            if (datas != null && datas.size() > 0) {
                if (datas.size() == 0) {
                    setNoBusUi();
                } else if (datas.size() == 1) {
                    llyt_1.setVisibility(View.VISIBLE);
                    llyt_2.setVisibility(View.INVISIBLE);
                    llyt_3.setVisibility(View.INVISIBLE);
                    // The first data entry always fills the txtLvche pair, the second the
                    // txtHongche pair and the third the txtHuangche pair.
                    txtLvche.setText((nearestStationNo - datas.get(0).getStationNo()) + "站" + getBusDistance(datas.get(0).getArrivalDistance()));
                    txtLvchegongli.setText(getBusTimer(datas.get(0).getArrivalTime()));
                    // An empty time string from getBusTimer swaps in the R.mipmap.no background; 0
                    // clears any background left from an earlier refresh.
                    txtLvchegongli.setBackgroundResource(StringUtil.isEmpty(getBusTimer(datas.get(0).getArrivalTime())) ? R.mipmap.no : 0);
                } else if (datas.size() == 2) {
                    llyt_1.setVisibility(View.VISIBLE);
                    llyt_2.setVisibility(View.VISIBLE);
                    llyt_3.setVisibility(View.INVISIBLE);
                    txtLvche.setText((nearestStationNo - datas.get(0).getStationNo()) + "站" + getBusDistance(datas.get(0).getArrivalDistance()));
                    txtHongche.setText((nearestStationNo - datas.get(1).getStationNo()) + "站" + getBusDistance(datas.get(1).getArrivalDistance()));
                    txtLvchegongli.setText(getBusTimer(datas.get(0).getArrivalTime()));
                    txtHongchegongli.setText(getBusTimer(datas.get(1).getArrivalTime()));
                    txtLvchegongli.setBackgroundResource(StringUtil.isEmpty(getBusTimer(datas.get(0).getArrivalTime())) ? R.mipmap.no : 0);
                    txtHongchegongli.setBackgroundResource(StringUtil.isEmpty(getBusTimer(datas.get(1).getArrivalTime())) ? R.mipmap.no : 0);
                } else if (datas.size() == 3) {
                    llyt_1.setVisibility(View.VISIBLE);
                    llyt_2.setVisibility(View.VISIBLE);
                    llyt_3.setVisibility(View.VISIBLE);
                    txtLvche.setText((nearestStationNo - datas.get(0).getStationNo()) + "站" + getBusDistance(datas.get(0).getArrivalDistance()));
                    txtHongche.setText((nearestStationNo - datas.get(1).getStationNo()) + "站" + getBusDistance(datas.get(1).getArrivalDistance()));
                    txtHuangche.setText((nearestStationNo - datas.get(2).getStationNo()) + "站" + getBusDistance(datas.get(2).getArrivalDistance()));
                    txtLvchegongli.setText(getBusTimer(datas.get(0).getArrivalTime()));
                    txtHongchegongli.setText(getBusTimer(datas.get(1).getArrivalTime()));
                    txtHuangchegongli.setText(getBusTimer(datas.get(2).getArrivalTime()));
                    txtLvchegongli.setBackgroundResource(StringUtil.isEmpty(getBusTimer(datas.get(0).getArrivalTime())) ? R.mipmap.no : 0);
                    txtHongchegongli.setBackgroundResource(StringUtil.isEmpty(getBusTimer(datas.get(1).getArrivalTime())) ? R.mipmap.no : 0);
                    txtHuangchegongli.setBackgroundResource(StringUtil.isEmpty(getBusTimer(datas.get(2).getArrivalTime())) ? R.mipmap.no : 0);
                }
            } else {
                setNoBusUi();
            }
        }


    }

    /**
     * Takes the text after the first space, splits it on ':' and keeps hours and minutes. For
     * example, "D 07:30:00" gives "07:30发". A string with no space is used whole because indexOf
     * returns -1, and null, empty or colon-less input gives "".
     */
    private String getPlanTime(String plan) {
        String planTime = "";
        if (!TextUtils.isEmpty(plan)) {
            String[] str = plan.substring(plan.indexOf(" ") + 1, plan.length()).split(":");
            if (str.length > 1) {
                planTime = str[0] + ":" + str[1] + "发";
            }
        }
        return planTime;
    }

    /**
     * Resets all three cards to placeholder text and hides them with GONE, so they take no layout
     * space.
     */
    private void setNoBusUi() {
        llyt_1.setVisibility(View.GONE);
        llyt_2.setVisibility(View.GONE);
        llyt_3.setVisibility(View.GONE);
        txtLvche.setText("--站/ -- 米");
        txtLvchegongli.setText("--");
        txtHuangche.setText("--站/ -- 米");
        txtHuangchegongli.setText("--");
        txtHongche.setText("--站/ -- 米");
        txtHongchegongli.setText("--");
    }

    private String getBusArriveDistance(int arriveStation, int leaveStation, int leaveDistance) {

        if (direction == 0) {
            if (stationBeanList0 != null && stationBeanList0.size() > 0) {
                int distance = 0;
                for (int i = leaveStation - 1; i < arriveStation - 1; i++) {
                    distance += stationBeanList0.get(i).getDisNext();
                }
                distance = distance - leaveDistance;
                if (distance >= 100) {
                    String s;
                    if (distance < 1000 && distance > 0) {
                        s = distance + "米";
                    } else {
                        DecimalFormat df = new DecimalFormat("0.0");
                        s = df.format(distance * 1.0f / 1000) + "公里";
                    }
                }
            }
        } else if (direction == 1) {
            if (stationBeanList1 != null && stationBeanList1.size() > 0) {
                int distance = 0;
                for (int i = leaveStation - 1; i < arriveStation - 1; i++) {
                    distance += stationBeanList1.get(i).getDisNext();
                }
                distance = distance - leaveDistance;
                if (distance >= 100) {
                    String s;
                    if (distance < 1000 && distance > 0) {
                        s = distance + "米";
                    } else {
                        DecimalFormat df = new DecimalFormat("0.0");
                        s = df.format(distance * 1.0f / 1000) + "公里";
                    }
                }
            }

        }
        return "--";
    }


    /**
     * t is a count of seconds, and integer division by 60 drops the remainder: "150" gives "2 分",
     * while "45" gives 0 and shows "即将到达". An empty input returns "", which initCardData uses to
     * pick the R.mipmap.no background.
     */
    private String getBusTimer(String t) {

        if (StringUtil.isEmpty(t)) {
            return "";
        }
        long timer = Long.parseLong(t) / 60;
        if (timer > 0) {
            return String.valueOf(timer) + " 分";
        } else {
            return "即将到达";
        }


    }

    /**
     * t is a distance in metres. Values above 1000 are shown in kilometres with one decimal, for
     * example "1500" gives " / 1.5公里", while exactly "1000" stays " / 1000米". An empty input gives
     * "" with no separator.
     */
    private String getBusDistance(String t) {

        if (StringUtil.isEmpty(t)) {
            return "";
        }
        String distance = " / ";
        int dis = Integer.parseInt(t);
        if (dis > 1000) {
            Float f = Float.valueOf(dis / 1000.0f);
            return distance + String.format("%.1f", f) + "公里";
        } else {
            return distance + dis + "米";
        }

    }

    /**
     * Collects buses at stations below nearestStationId, closest station first, then orders them
     * and returns at most three.
     */
    private List<JsonBusRealTimeData> getNearestBus(int nearestStationId) {

        List<JsonBusRealTimeData> nearestBusList = new ArrayList<>();
        List<JsonBusRealTimeData> finalList = new ArrayList<>();
        // Walks from the station just before the nearest one down to station 1. The size check
        // runs before each station is scanned, so the last station scanned can push the count past
        // three.
        for (int i = nearestStationId - 1; i > 0; i--) {
            if (nearestBusList.size() > 2) {
                break;
            }

            for (JsonBusRealTimeData data : busBeanList) {
                if (i == data.getStationNo()) {
                    nearestBusList.add(data);
                }
            }
        }
        // Groups the collected buses by station number so that buses at the same stop can be
        // ordered among themselves.
        HashMap<Integer, List<JsonBusRealTimeData>> map = new HashMap<>();

        for (JsonBusRealTimeData data : nearestBusList) {
            if (map.get(data.getStationNo()) != null) {
                map.get(data.getStationNo()).add(data);
            } else {
                List<JsonBusRealTimeData> tempList = new ArrayList<>();
                tempList.add(data);
                map.put(data.getStationNo(), tempList);
            }

        }
        for (int key : map.keySet()) {
            JsonBusRealTimeData[] datas = new JsonBusRealTimeData[map.get(key).size()];
            for (int i = 0; i < map.get(key).size(); i++) {
                datas[i] = map.get(key).get(i);
            }
            // Bubble sort in descending order of getDistance within one station, so the entry with
            // the larger distance value comes first.
            for (int i = 0; i < datas.length; i++) {
                for (int j = 0; j < datas.length - 1 - i; j++) {
                    if (datas[j].getDistance() < datas[j + 1].getDistance()) {
                        JsonBusRealTimeData temp = datas[j];
                        datas[j] = datas[j + 1];
                        datas[j + 1] = temp;
                    }
                }
            }
            map.put(key, Arrays.asList(datas));
        }
        // Station numbers are sorted in descending order, so the stop closest before the nearest
        // station comes first. Example: nearest station 10, buses at 9 (distance 200), 9 (distance
        // 500) and 7 give 9/500, 9/200, 7.
        List<Integer> keyList = new ArrayList<>();
        for (int key : map.keySet()) {
            keyList.add(key);
        }
        Collections.sort(keyList, new Comparator<Integer>() {
            @Override
            public int compare(Integer p1, Integer p2) {
                return p1 > p2 ? -1 : (p1 == p2 ? 0 : 1);
            }
        });

        for (int key : keyList) {
            for (JsonBusRealTimeData data : map.get(key)) {
                finalList.add(data);
            }
        }

        // subList returns a view of the first three entries of the freshly built list.
        if (finalList.size() > 3)
            finalList = finalList.subList(0, 3);
        return finalList;


    }


    /**
     * The adapter gets both directions' station lists up front, and setListView then chooses which
     * one is shown and selected.
     */
    private void initListView() {

        adapter = new LineStationListAdapter(this);
        adapter.setTwoDatas(stationBeanList0, stationBeanList1);
        adapter.setListener(this);
        listview.setAdapter(adapter);
        setListView(direction);

        // The creator adds no menu items, so swiping opens an empty menu; onSwipeStart only clears
        // the row's selection.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
            }
        };
        listview.setMenuCreator(creator);


        listview.setOnMenuItemClickListener(this);

        listview.setOnSwipeListener(this);


    }

    /**
     * No swipe menu items exist, and returning false leaves the list to handle the click itself.
     */
    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        return false;
    }


    /**
     * Station names are trimmed; the first and last departure times are shown as received. Values
     * other than 0 and 1 leave the header unchanged.
     */
    void setHead(int index) {
        if(index == 0) {
            txtQishizhan.setText("起始站：" + lineDetail0.getStartStationName().trim());
            txtZhongdianzhan.setText("终点站：" + lineDetail0.getEndStationName().trim());
            txtShouche.setText(lineDetail0.getStartTime());
            txtMoche.setText(lineDetail0.getEndTime());
        }else if(index == 1) {
            txtQishizhan.setText("起始站：" + lineDetail1.getStartStationName().trim());
            txtZhongdianzhan.setText("终点站：" + lineDetail1.getEndStationName().trim());
            txtShouche.setText(lineDetail1.getStartTime());
            txtMoche.setText(lineDetail1.getEndTime());
        }
    }

    void setListView(int index) {
        // Each call starts with the server's nearest station for the chosen direction; the
        // stationName match below can then replace it.
        selectedIndex = -1;
        this.index = index;
        if (index == 0) {
            nearestStationNo = lineDetail0.getNearestStationNo();
            adapter.setDatas(lineDetail0, stationBeanList0, nearestStationNo, fc);
            // stationName from the intent wins over the server's nearest station when its text,
            // minus the final character, equals a station name. The first matching row is
            // selected, and the list scrolls so the row sits 100 px above mid-height.
            if(!TextUtils.isEmpty(stationName)) {
                // Drops the last character of a copy, not the field itself, so every call compares
                // the same name, including after a direction switch.
                String name = stationName.substring(0, stationName.length() - 1);
                for (int i = 0; i < stationBeanList0.size(); i++) {
                    if (name.equals(stationBeanList0.get(i).getName())) {
                        nearestStationNo = stationBeanList0.get(i).getNo();
                        adapter.setSelected(i, true);
                        listview.smoothScrollToPositionFromTop(i,listview.getHeight()/2 - 100, 0);
                        return;
                    }
                }
            }
            // Without a name match, this selects the row whose No equals the server's nearest
            // station. If no row matches, nothing is selected or scrolled.
            for (int i = 0; i < stationBeanList0.size(); i++) {
                if (nearestStationNo == stationBeanList0.get(i).getNo()) {
                    adapter.setSelected(i, true);
                    listview.smoothScrollToPositionFromTop(i,listview.getHeight()/2 - 100, 0);
                    return;
                }
            }
        } else if (index == 1) {
            // Same steps as direction 0, on the down-direction data and list.
            nearestStationNo = lineDetail1.getNearestStationNo();
            adapter.setDatas(lineDetail1, stationBeanList1, nearestStationNo, fc);
            if(!TextUtils.isEmpty(stationName)) {
                String name = stationName.substring(0, stationName.length() - 1);
                for (int i = 0; i < stationBeanList1.size(); i++) {
                    if (name.equals(stationBeanList1.get(i).getName())) {
                        nearestStationNo = stationBeanList1.get(i).getNo();
                        adapter.setSelected(i, true);
                        listview.smoothScrollToPositionFromTop(i,listview.getHeight()/2 - 100, 0);
                        return;
                    }
                }
            }
            for (int i = 0; i < stationBeanList1.size(); i++) {
                if (nearestStationNo == stationBeanList1.get(i).getNo()) {
                    adapter.setSelected(i, true);
                    listview.smoothScrollToPositionFromTop(i,listview.getHeight()/2 - 100, 0);
                    return;
                }
            }
        }


    }

    /**
     * Toggles between map and list: when isMap is false the list, the second top bar and the
     * divider are shown over the map. The label names the view the next tap will switch to.
     */
    @Click
    void imgTwo() {
        isMap = !isMap;
        listviewRl.setVisibility(isMap ? View.GONE : View.VISIBLE);
        rlytTop2.setVisibility(isMap ? View.GONE : View.VISIBLE);
        viewLine.setVisibility(!isMap ? View.VISIBLE : View.GONE);
        txtTwo.setText(!isMap ? "地图" : "模拟");
        // Every case picks ditu while the list is showing and monitu while the map is showing; the
        // "d" case only writes the condition the other way round.
        switch (prefs.currentTheme().get()){
            case "d":
                imgTwo.setImageResource(!isMap ? R.mipmap.ditu : R.mipmap.monitu);
                break;
            case "r":
                imgTwo.setImageResource(isMap ? R.mipmap.monitu : R.mipmap.ditu);
                break;
            case "b":
                imgTwo.setImageResource(isMap ? R.mipmap.monitu : R.mipmap.ditu);
                break;
        }


    }

    /**
     * The button icon shows the type the next tap switches to: satellite while the normal map is
     * shown, and normal while satellite is shown.
     */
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

    /**
     * isCollect is the state shown on screen. collectState is the stored state read when
     * initViewByData or onRightClickForLine last queried the database.
     */
    boolean isCollect, collectState;

    /**
     * Called from the menu popup. Collecting inserts a new record with type 22, user id
     * "nouserid", endTime and the current time. Uncollecting deletes by the current model's id
     * only when the shown state now differs from collectState, for example when the line was
     * stored as collected at the time the popup opened.
     */
    void collectBtn() {

        isCollect = !isCollect;
        setCollectBtn(isCollect);

        if (isCollect) {
            CollectLineModel clm = new CollectLineModel();
            clm.lineName = lineName;
            clm.routeId = routeId;
            model = new DBCollectModel(null, endTime, System.currentTimeMillis(), clm, 22);
            model.setUser_id("nouserid");
            collectDao.addCollect(model);
            ToastUtil.showShort("已收藏");
        } else {
            ToastUtil.showShort("已取消");

            if (collectState != isCollect) {
                collectDao.deleteById(model.getId());
            }
        }
    }

    /**
     * Every theme uses the same two icons, so only isCollect decides which one is shown.
     */
    public void setCollectBtn(boolean isCollect) {
        if (isCollect) {
            switch (prefs.currentTheme().get()){
                case "d":
                    collectImg.setImageResource(R.mipmap.sk_collect_sel);
                    break;
                case "r":
                    collectImg.setImageResource(R.mipmap.sk_collect_sel);
                    break;
                case "b":
                    collectImg.setImageResource(R.mipmap.sk_collect_sel);
                    break;
            }
        } else {
            switch (prefs.currentTheme().get()){
                case "d":
                    collectImg.setImageResource(R.mipmap.sk_collect);
                    break;
                case "r":
                    collectImg.setImageResource(R.mipmap.sk_collect);
                    break;
                case "b":
                    collectImg.setImageResource(R.mipmap.sk_collect);
                    break;
            }
        }

    }

    /**
     * clear removes every overlay, including station and bus markers, so the track and stations
     * are redrawn from scratch for the given direction. Both drawing steps run in the background
     * and post their overlays to the UI thread.
     */
    void drawMap(int index) {
        mBaiduMap.clear();//先清除地图上已有的覆盖物
        stationMarkers.clear();
        drawPath(index);
        drawStation(index);
    }

    /**
     * 画路线
     */
    @Background
    void drawPath(int index) {
        // Runs on a background thread. It skips track points where either coordinate is exactly 0
        // and draws no line if none remain; the width of 10 and the colour resource are fixed.
        List<LatLng> pathLatlngs = new ArrayList<>();
        List<JsonRouteDetailData.TracksBean> trackList;
        if (index == 0) trackList = trackBeanList0;
        else trackList = trackBeanList1;
        for (JsonRouteDetailData.TracksBean data : trackList) {
            if(data.getLat() != 0 && data.getLon() != 0) {
                pathLatlngs.add(new LatLng(data.getLat(), data.getLon()));
            }
        }
        if (!pathLatlngs.isEmpty()) {
            PolylineOptions option = new PolylineOptions();
            option.points(pathLatlngs);
            option.color(getResources().getColor(R.color.line_green_alpha));
            option.width(10);
            drawPathUi(option);
        }
    }

    /**
     * Overlays must be added on the UI thread, so the options built in the background are handed
     * over here.
     */
    @UiThread
    void drawPathUi(PolylineOptions option) {
        mBaiduMap.addOverlay(option);
    }

    /**
     * 画站点
     */
    @Background
    void drawStation(int index) {
        // Builds station marker views off the UI thread. The marker at list position
        // adapter.nearestPosition - 1 gets the highlighted view, and each label is the 1-based
        // position of the first equal element. The station name stored as the marker title is what
        // onMarkerClick shows.
        List<JsonRouteDetailData.StationsBean> stationList;
        if (index == 0) stationList = stationBeanList0;
        else stationList = stationBeanList1;
        // Cleared in drawMap on the UI thread, where drawStationUi also appends. Marker
        // order matches station order only because the UI posts run in the order they were made.
        for (int i = 0; i < stationList.size(); i++) {
            if(stationList.get(i).getLat() != 0 && stationList.get(i).getLon() != 0) {
                LatLng latLng = new LatLng(stationList.get(i).getLat(), stationList.get(i).getLon());
                MarkerOptions marker = new MarkerOptions();
                if (i == adapter.nearestPosition - 1) {
                    marker.position(latLng).icon(BitmapDescriptorFactory.fromView(MapStationView_.build(this).
                            bind(stationList.indexOf(stationList.get(i)) + 1, true))).perspective(true).title(stationList.get(i).getName()).anchor(0.2f, 0.2f);
                } else {
                    marker.position(latLng).icon(BitmapDescriptorFactory.fromView(MapStationView_.build(this).
                            bind(stationList.indexOf(stationList.get(i)) + 1, false))).perspective(true).title(stationList.get(i).getName()).anchor(0.2f, 0.2f);
                }
                drawStationUi(marker);
            }
        }
    }

    /**
     * addOverlay returns Overlay, and the cast holds because the options are MarkerOptions.
     */
    @UiThread
    void drawStationUi(MarkerOptions marker) {
        Marker stationMarker = (Marker) mBaiduMap.addOverlay(marker);
        stationMarkers.add(stationMarker);
    }

    /**
     * Starting a swipe clears that row's selection in the adapter.
     */
    @Override
    public void onSwipeStart(int position) {
        adapter.setSelected(position, false);
    }

    @Override
    public void onSwipeEnd(int position) {
    }

    /**
     * The ids are the two row layouts of the MenuPopup, and the popup is dismissed before either
     * action runs.
     */
    @Override
    public void popupItemOnClick(int id) {
        mMenuPopup.dismiss();
        switch (id) {
            case R.id.linearLayout1://收藏

                collectBtn();

                break;
            case R.id.linearLayout2://分享

                showShareDialog();

                break;
        }
    }

    /**
     * On the first start route data has not arrived yet, so polling begins from initViewByData
     * instead. Later starts, after onStop, restart both polls.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (lineDetail0 != null || lineDetail1 != null) {
            getBusPosition();
            getLineEtaPosition();
        }
    }

    /**
     * The Timer must be dropped because a cancelled java.util.Timer cannot schedule again;
     * getBusPosition builds a new one.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mHandler.removeCallbacksAndMessages(null);

        if (liveBusTimer != null) {
            liveBusTimer.cancel();
            liveBusTimer.purge();
            liveBusTimer = null;
        }
    }

    /**
     * Hides the map's built-in zoom and scale controls in favour of this screen's own buttons and
     * seekbar, and registers this activity for load, click, status-change and marker events.
     */
    void initMap() {
        mapView.showZoomControls(false);
        mapView.showScaleControl(false);
        mBaiduMap = mapView.getMap();
        if (null != mBaiduMap) {
            minZoomLevel = mBaiduMap.getMinZoomLevel();
            maxZoomLevel = mBaiduMap.getMaxZoomLevel();
            mZoomLevel = mBaiduMap.getMapStatus().zoom;
            mBaiduMap.setOnMapLoadedCallback(this);
            mBaiduMap.setOnMapClickListener(this);
            mBaiduMap.setOnMapStatusChangeListener(this);
            mBaiduMap.setOnMarkerClickListener(this);//设置标注点击监听
            mBaiduMap.setMyLocationEnabled(true);//设置此项才能够在地图上显示当前位置

            // The seekbar maximum is the integer part of the map's maximum zoom, and its starting
            // position is the current zoom, also truncated.
            verticalSeekbar.setMax((int) maxZoomLevel);
            verticalSeekbar.setProgress((int) mZoomLevel);
            verticalSeekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListenerImp());
        }
    }

    /**
     * Needs a connection and a decoded latitude other than Double.MIN_VALUE (4.9E-324). It then
     * zooms to the stored position at level 18 and draws the location layer with a fixed accuracy
     * radius and heading.
     */
    @Click
    void locationBtn() {
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
        } else if (Double.longBitsToDouble(prefs.latitude().get()) == 4.9E-324) {
            ToastUtil.showShort("请在设置中打开允许访问我的位置信息");
        } else {
            // Updates the seekbar from the zoom before the animation. onMapStatusChangeFinish
            // updates it again once the new zoom settles.
            verticalSeekbar.setProgress((int) mBaiduMap.getMapStatus().zoom);
            mCurrentLocation = new LatLng(Double.longBitsToDouble(prefs.latitude().get()),
                    Double.longBitsToDouble(prefs.lonitude().get()));
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(mCurrentLocation, 18f));

            MyLocationData locationData = new MyLocationData.Builder()
                    .accuracy(83.12476f)
                    .direction(100)
                    .latitude(mCurrentLocation.latitude)
                    .longitude(mCurrentLocation.longitude)
                    .build();
            mBaiduMap.setMyLocationData(locationData);
        }
    }

    /**
     * The flag is toggled first so the icon, the toast and the map layer all reflect the new
     * state.
     */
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
        mBaiduMap.setTrafficEnabled(isTrafficEnabled);
    }

    /**
     * Zooms in one step through the map animation; seekbar and limit messages then update in
     * onMapStatusChangeFinish.
     */
    @Click
    void zoomInBtn() {
        // The zoom is truncated to int before the check. With a maximum of 21, a zoom of 21.0
        // counts as 21 + 1 > 21 and shows the limit toast instead of zooming.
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
        // Truncation works the same way here: with a minimum of 3, zoom 4.5 counts as 4, 4 - 1 = 3
        // is not below 3, so it zooms out, while 3.9 counts as 3 and shows the limit toast.
        if (progres - 1 < minZoomLevel) {
            ToastUtil.showShort("已缩小至最低级别");
        } else {
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut());
        }
    }

    /**
     * Called by the map when it finishes loading and directly by initViewByData. It does nothing
     * until the current direction has stations, because those stations set the bounds the map is
     * fitted to.
     */
    @Override
    public void onMapLoaded() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        List<JsonRouteDetailData.StationsBean> stationList;
        if (direction == 0) stationList = stationBeanList0;
        else stationList = stationBeanList1;
        if (null == stationList || stationList.size() == 0) return;
        for (JsonRouteDetailData.StationsBean station : stationList) {
            // Stations with a 0 latitude or longitude are left out, so they do not stretch the
            // bounds.
            if(station.getLat() != 0 && station.getLon() != 0) {
                LatLng latLng = new LatLng(station.getLat(), station.getLon());
                builder.include(latLng);
            }
        }
        LatLngBounds bounds = builder.build();
        if (mBaiduMap != null) {
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
            // Marks the map as loaded before drawing, so the bus positions that follow are allowed
            // onto it.
            isMapLoaded = true;
            // Traffic is reapplied from the saved flag after the redraw.
            drawMap(direction);
            mBaiduMap.setTrafficEnabled(isTrafficEnabled);
        }
    }

    /**
     * A tap on empty map closes any open station info window.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        mBaiduMap.hideInfoWindow();
    }

    /**
     * Returns false for every POI tap.
     */
    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    /**
     * Sets the seekbar progress, which the listener does not pass back to the map. The 3 and 20
     * limits here are fixed and separate from minZoomLevel and maxZoomLevel.
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        mZoomLevel = mBaiduMap.getMapStatus().zoom;
        verticalSeekbar.setProgress((int) mZoomLevel);
        if (mZoomLevel <= 3f) {
            verticalSeekbar.setProgress(0);
            ToastUtil.showShort("已缩小至最低级别");
        } else if (mZoomLevel >= 20f) {
            ToastUtil.showShort("已放大至最高级别");
        }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Only station markers open an info window, so bus markers are ignored here.
        if (stationMarkers.contains(marker)) {
            if(direction == 0) {
                lineDetail0.getStartStationName();
            }else {
                lineDetail1.getStartStationName();
            }
            String title = marker.getTitle();
            String firstStationName = "";
            // The detail text is looked up by the marker's index in stationMarkers, and the
            // first-station argument is always an empty string.
            InfoWindowView view = InfoWindowView_.build(LineDetailActivity.this).bind(title, detailMap.get(stationMarkers.indexOf(marker)), firstStationName);
            // The window is placed 50 pixels above the marker position, and the map is then
            // centered on the marker.
            InfoWindow infoWindow = new InfoWindow(view, marker.getPosition(), -50);
            mBaiduMap.showInfoWindow(infoWindow);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(marker.getPosition()));
        }
        return false;
    }

    /**
     * LineTitleView tap: shows or hides the station list and keeps each title view's button state
     * in step with it.
     */
    @Override
    public void onClick() {
        isDetailVisible = !isDetailVisible;
        if (isDetailVisible) {
            listview.setVisibility(View.VISIBLE);
        } else listview.setVisibility(View.GONE);
        for (LineTitleView view : titleViews) {
            view.setStationBtn(isDetailVisible);
        }
    }

    /**
     * A tapped row becomes the station the cards count toward. It is looked up in the current
     * direction's list by position.
     */
    @ItemClick
    void listview(int position) {
        selectedIndex = -1;
        if (direction == 0) {
            nearestStationNo = stationBeanList0.get(position).getNo();
        } else {
            nearestStationNo = stationBeanList1.get(position).getNo();
        }
        adapter.setSelected(position, true);
        // Requests buses at once so the cards refresh without waiting for the next 10-second tick.
        getBusRealTime();
    }

    /**
     * Posted to the UI thread. Before the map is loaded the whole update is skipped and old
     * markers stay as they are.
     */
    @UiThread
    void showBusPositionOnMap(List<JsonBusRealTimeData> list) {
        if (isMapLoaded) {
            for (Marker marker : busMarkers) {
                marker.remove();
            }
            busMarkers.clear();
            for (Overlay marker : busNameOverlays) {
                marker.remove();
            }
            busNameOverlays.clear();
            // The old markers are removed first so that each refresh shows only the latest
            // positions.
            drawBus(list);
        }
    }

    /**
     * Builds bus icons off the UI thread and posts each marker to drawBusUi.
     */
    @Background
    void drawBus(List<JsonBusRealTimeData> list) {
        for (JsonBusRealTimeData bus : list) {
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(new LatLng(bus.getLat(), bus.getLon()));
            int bd = R.mipmap.no;
            if (!TextUtils.isEmpty(bus.getCongestion())) {
                // Congestion "1" and "2" both give the lvche icon and "3" the huangche icon; any
                // other value, and an empty one, keep R.mipmap.no.
                switch (bus.getCongestion()) {
                    case "1":
                        bd = R.mipmap.lvche;
                        break;
                    case "2":
                        bd = R.mipmap.lvche;
                        break;
                    case "3":
                        bd = R.mipmap.huangche;
                        break;
                    default:
                        bd = R.mipmap.no;
                        break;
                }
            }
            markerOption.icon(BitmapDescriptorFactory.fromView(MapCarView_.build(LineDetailActivity.this).bind(bd))).perspective(true).anchor(0.5f, 0.5f);
            drawBusUi(markerOption);
        }
    }

    /**
     * Adds the marker on the UI thread and tracks it in busMarkers so the next refresh can remove
     * it.
     */
    @UiThread
    void drawBusUi(MarkerOptions markerOption) {
        Marker marker = (Marker) mBaiduMap.addOverlay(markerOption);
        busMarkers.add(marker);
    }


    @Override
    public void onAlarm() {
    }

    private void getScreen() {
        //获取root view
        View content = findViewById(R.id.layoutroot);
        Bitmap bitmap = content.getDrawingCache();
        File file = new File(Environment.getExternalStorageDirectory()+"/线路详情.png");
        try {


            file.createNewFile();
            FileOutputStream ostream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
            ostream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs 1000 ms after the call on the UI thread. It draws the root view into an ARGB_8888
     * bitmap and writes it as PNG to the external-storage file that showShare("pic") shares.
     */
    @UiThread(delay = 1000)
    public void takeScreenshot() {
        View rootView = findViewById(R.id.layoutroot);
        Bitmap bitmap = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        rootView.draw(canvas);
        File file = new File(Environment.getExternalStorageDirectory()+"/线路详情.png");
        try {


            file.createNewFile();
            FileOutputStream ostream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
            ostream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // hide runs 500 ms later and removes the map snapshot image that showShareDialog placed
        // over the map.
        hide();
    }
    @UiThread(delay = 500)
    void hide(){
        // Posted with a 500 ms delay.
        map.setVisibility(View.GONE);
    }
    /**
     * Ignored when FastDoubleClickUtil reports a fast second tap. "pic" shares the saved
     * screenshot file, and "url" shares the app download link with a fixed title, text and icon.
     */
    private void showShare(String type) {
        if (!FastDoubleClickUtil.isFastDoubleClick()) {
            OnekeyShare oks = new OnekeyShare();
            //关闭sso授权
            oks.disableSSOWhenAuthorize();

            if (type.equalsIgnoreCase("pic")) {
                oks.setImagePath(Environment.getExternalStorageDirectory()+"/线路详情.png");
                oks.setCallback(new PlatformActionListener() {
                    @Override
                    public void onError(Platform plat, int action, Throwable t) {
                        ToastUtil.showShort(R.string.ssdk_oks_share_failed);
                    }

                    @Override
                    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
                        String name = plat.getName();
                        // The success toast appears only for these five platform names; other
                        // platforms complete silently.
                        if ("Wechat".equals(name)
                                || "WechatMoments".equals(name)
                                || "WechatFavorite".equals(name)
                                || "SinaWeibo".equals(name)
                                || "QQ".equals(name)) {
                            ToastUtil.showShort(R.string.ssdk_oks_share_completed);
                        }
                    }

                    @Override
                    public void onCancel(Platform plat, int action) {
                        ToastUtil.showShort(R.string.ssdk_oks_share_canceled);
                    }
                });
                oks.show(this);
            } else if (type.equalsIgnoreCase("url")) {
                oks.setTitle("大连交通出行App");
                oks.setTitleUrl("http://downloads.example/download.php?filename=download/app/dalian-chuxingtong.apk");
                oks.setText("一款查看实时公交信息，帮助市民出行便捷的App。");
                oks.setUrl("http://downloads.example/download.php?filename=download/app/dalian-chuxingtong.apk");
                oks.setImageUrl("http://downloads.example/download.php?filename=download/app/dalian_icon.png");
                oks.setCallback(new PlatformActionListener() {
                    @Override
                    public void onError(Platform plat, int action, Throwable t) {
                        ToastUtil.showShort(R.string.ssdk_oks_share_failed);
                    }

                    @Override
                    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
                        String name = plat.getName();
                        if ("Wechat".equals(name)
                                || "WechatMoments".equals(name)
                                || "WechatFavorite".equals(name)
                                || "SinaWeibo".equals(name)
                                || "QQ".equals(name)) {
                            ToastUtil.showShort(R.string.ssdk_oks_share_completed);
                        }
                    }

                    @Override
                    public void onCancel(Platform plat, int action) {
                        ToastUtil.showShort(R.string.ssdk_oks_share_canceled);
                    }
                });
                oks.show(this);
            }
        }
    }

    @Override
    public void onFindDataCallBack(int type, Object obj) {
        // Every result stops the progress dialog, including the repeating type 38 and 48 results.
        stopProgressDialog();
        switch (type) {
            // Type 15 is only logged.
            case 15:
                String json = (String) obj;
                Logger.d("json = " + json);
                break;
            case 37:
                JsonRouteDetailResult lineDetailResult = (JsonRouteDetailResult) obj;
                JsonRouteDetailData data0 = lineDetailResult.responseBody.data.data0;//上行
                JsonRouteDetailData data1 = lineDetailResult.responseBody.data.data1;//下行
                // Positive server values replace the 100-metre defaults; zero or negative ones
                // keep the defaults.
                if(lineDetailResult.responseBody.data.downDisBeforeWakeup > 0) {
                    downDisBeforeWakeup = lineDetailResult.responseBody.data.downDisBeforeWakeup;
                }
                if(lineDetailResult.responseBody.data.upDisBeforeWakeup > 0) {
                    upDisBeforeWakeup = lineDetailResult.responseBody.data.upDisBeforeWakeup;
                }
                //上行
                stationBeanList0 = data0.getStations();//站点对象
                trackBeanList0 = data0.getTracks();//线路对象
                lineDetail0 = new RouteDetailData();
                lineDetail0.setId(data0.getId());
                lineDetail0.setName(data0.getName());
                lineDetail0.setDistance(data0.getDistance());
                lineDetail0.setDirection(data0.getDirection());
                lineDetail0.setStartStationName(data0.getStartStationName());
                lineDetail0.setStartTime(data0.getStartTime());
                lineDetail0.setEndStationName(data0.getEndStationName());
                lineDetail0.setEndTime(data0.getEndTime());
                lineDetail0.setPreviousBus(data0.getPreviousBus());
                lineDetail0.setNearestStationId(data0.getNearestStationId());
                lineDetail0.setNearestStationNo(data0.getNearestStationNo());
                lineDetail0.setNearestStationName(data0.getNearestStationName());
                lineDetail0.setLoopLine(data0.getLoopLine());
                //下行
                stationBeanList1 = data1.getStations();
                trackBeanList1 = data1.getTracks();
                lineDetail1 = new RouteDetailData();
                lineDetail1.setId(data1.getId());
                lineDetail1.setName(data1.getName());
                lineDetail1.setDistance(data1.getDistance());
                lineDetail1.setDirection(data1.getDirection());
                lineDetail1.setStartStationName(data1.getStartStationName());
                lineDetail1.setStartTime(data1.getStartTime());
                lineDetail1.setEndStationName(data1.getEndStationName());
                lineDetail1.setEndTime(data1.getEndTime());
                lineDetail1.setPreviousBus(data1.getPreviousBus());
                lineDetail1.setNearestStationId(data1.getNearestStationId());
                lineDetail1.setNearestStationNo(data1.getNearestStationNo());
                lineDetail1.setNearestStationName(data1.getNearestStationName());
                lineDetail1.setLoopLine(data1.getLoopLine());
                // Runs only after both directions are stored, because it may pick either one.
                initViewByData();
                break;
            // The adapter receives the ETA list as is.
            case 48:
                JsonLineEtaResult lineEtaResult = (JsonLineEtaResult) obj;
                lineEtaList = lineEtaResult.responseBody.data.data;
                adapter.setLineEta(lineEtaList);
                break;
            case 38:
                JsonBusRealTimeResult busRealTimeResult = (JsonBusRealTimeResult) obj;
                busBeanList = busRealTimeResult.responseBody.data.data;
                busPlanList = busRealTimeResult.responseBody.data.plan;
                // A null bus list becomes an empty list, so alarms, map markers and cards still
                // refresh; the cards then fall back to the no-bus state. The adapter's second
                // argument is true only when the plan list is non-empty.
                if (busBeanList != null) {
                    setAlarmNotification(busBeanList);
                    showBusPositionOnMap(busBeanList);
                    initCardData();
                    if (busPlanList != null && busPlanList.size() > 0) {
                        adapter.setBusMoni(busBeanList, true);
                    } else {
                        adapter.setBusMoni(busBeanList, false);
                    }
                } else {
                    busBeanList = new ArrayList<JsonBusRealTimeData>();
                    setAlarmNotification(busBeanList);
                    showBusPositionOnMap(busBeanList);
                    initCardData();
                    if (busPlanList != null && busPlanList.size() > 0) {
                        adapter.setBusMoni(busBeanList, true);
                    } else {
                        adapter.setBusMoni(busBeanList, false);
                    }
                }
                break;
        }
    }

    /**
     * Checks the alarm flag of each station in the current direction: 1 is the arrival alarm and 2
     * the get-off alarm.
     */
    private void setAlarmNotification(List<JsonBusRealTimeData> datas) {
        List<JsonRouteDetailData.StationsBean> stationList;
        if (direction == 1) {
            stationList = stationBeanList1;
        } else {
            stationList = stationBeanList0;
        }
        for (int i = 0; i < stationList.size(); i++) {
            // Arrival alarm: fires when any bus reports the station just before this one with a
            // distance above 0. For example, an alarm on station 6 fires for a bus at stationNo 5
            // with distance 120.
            if (stationList.get(i).getAlarm() == 1) {
                for (JsonBusRealTimeData data : datas) {
                    if (data.getStationNo() == stationList.get(i).getNo() - 1 && data.getDistance() > 0) {
                        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
                        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.logo));
                        builder.setContentText("车辆即将到达" + stationList.get(i).getName() + "站");
                        builder.setTicker(getResources().getString(R.string.app_name));
                        builder.setAutoCancel(true);
                        Notification notification = builder.build();
                        notification.defaults = Notification.DEFAULT_ALL;
                        notification.icon = R.mipmap.logo;
                        // Notification id 1 is shared, so each new alarm replaces the one before.
                        manager.notify(1, notification);
                        // Resetting the flag to 0 makes each alarm fire once; it is cleared only
                        // in the in-memory station list.
                        stationList.get(i).setAlarm(0);
                        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                        // Vibrates without delay for 2 seconds, three times, with 1-second gaps;
                        // -1 means no repeat.
                        vibrator.vibrate(new long[]{0, 2000, 1000, 2000, 1000, 2000}, -1);
                    }
                }
            }else if(stationList.get(i).getAlarm() == 2){
                // Get-off alarm: compares the stored user position with the station's coordinates
                // and fires when they are closer than downDisBeforeWakeup metres.
                LatLng stationLatLng = new LatLng(stationList.get(i).getLat(), stationList.get(i).getLon());
                LatLng selfLatLng = new LatLng(Double.longBitsToDouble(prefs.latitude().get()), Double.longBitsToDouble(prefs.lonitude().get()));
                double distance = DistanceUtil.getDistance(selfLatLng, stationLatLng);
                if(distance < downDisBeforeWakeup){
                    NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
                    builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.logo));
                    builder.setContentText("您即将到达" + stationList.get(i).getName() + "站，请注意下车。");
                    builder.setTicker(getResources().getString(R.string.app_name));
                    builder.setAutoCancel(true);
                    Notification notification = builder.build();
                    notification.defaults = Notification.DEFAULT_ALL;
                    notification.icon = R.mipmap.logo;
                    manager.notify(1, notification);
                    stationList.get(i).setAlarm(0);
                    Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    vibrator.vibrate(new long[]{0, 2000, 1000, 2000, 1000, 2000}, -1);
                }
            }
        }
    }

    @Override
    public void onFailedCallBack(int type, Object obj) {
        stopProgressDialog();
        // Type 38 failures are silent because that request repeats every 10 seconds. Other
        // failures show obj when it is a String and a generic message otherwise; a failed cast is
        // caught.
        if (type != 38) {
            try {
                String errorMsg = (String) obj;
                ToastUtil.showShort(errorMsg);
            } catch (Exception e) {
                ToastUtil.showShort("数据获取失败！");
            }
        }
    }

    @Click
    public void imgOne() {
        // A route whose up direction has loopLine "1" cannot switch direction, and the tap does
        // nothing.
        if (!"1".equals(lineDetail0.getLoopLine())) {
            if (direction == 0) {
                direction = 1;
            } else if (direction == 1) {
                direction = 0;
            }
            // Header, list and map are rebuilt for the new direction, in the same order
            // initViewByData uses.
            setHead(direction);
            setListView(direction);
            drawMap(direction);
            // The same up and down styling is applied whichever direction results.
            switch (prefs.currentTheme().get()){
                case "b":
                    upStr.setTextColor(getResources().getColor(R.color.sk_line_detail_tc_db));
                    upImg.setImageResource(R.mipmap.upline_db);
                    break;
                case "r":
                    upStr.setTextColor(getResources().getColor(R.color.sk_line_detail_tc_red));
                    upImg.setImageResource(R.mipmap.upline_sel_red);
                    break;
                case "d":
                    upStr.setTextColor(getResources().getColor(R.color.sk_line_detail_tc));
                    upImg.setImageResource(R.mipmap.upline_sel);
                    break;
            }

            downImg.setImageResource(R.mipmap.downline_nor);
            downStr.setTextColor(getResources().getColor(R.color.white));
            // Polling restarts so that the next requests carry the new direction and its nearest
            // station.
            getBusPosition();
            getLineEtaPosition();
        }
    }

    /**
     * Replaces any running timer with a new daemon Timer. Its bus task runs at once and then every
     * 10 seconds.
     */
    void getBusPosition(){
        if (liveBusTimer != null) {
            liveBusTimer.purge();
            liveBusTimer.cancel();
            liveBusTimer = null;
        }
        liveBusTimer = new Timer(true);
        liveBusTimer.schedule(new BusTimeTask(), 0, 10000);
    }

    /**
     * Polls the line's stretch statuses (48) on the timer getBusPosition has just started.
     */
    void getLineEtaPosition(){
        liveBusTimer.schedule(new LineEtaTask(), 0, 10000);
    }

    /**
     * MapView must receive the activity's resume and pause calls.
     */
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

    /**
     * Stops polling, turns off the location layer, clears overlays, then destroys the MapView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyProgressDialog();
        if (liveBusTimer != null) {
            liveBusTimer.cancel();
            liveBusTimer.purge();
            liveBusTimer = null;
        }
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);//关闭定位图层
            mBaiduMap.clear();
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onRightClickForLine(View view){
        super.onRightClickForLine(view);
        // Re-reads the collect record each time the menu opens, so the popup and collectBtn work
        // from the stored state, and collectState is reset here.
        model = collectDao.queryByLineName(lineName);
        if (model == null) isCollect = false;
        else if (model.getLineDatas() != null && model.getCollectType() == 22)
            isCollect = true;
        collectState = isCollect;
        setCollectBtn(isCollect);
        // The popup is given the current collect state and this activity as its click handler.
        mMenuPopup = new MenuPopup(LineDetailActivity.this,LineDetailActivity.this, isCollect);
        mMenuPopup.showPopupWindow(view);
    }

    /**
     * Maps seekbar drags to the map zoom.
     */
    private class OnSeekBarChangeListenerImp implements SeekBar.OnSeekBarChangeListener {
        /**
         * 滚动条进度变化回调函数
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only a drag moves the map; setProgress calls made in code (fromUser false) leave it.
            if (fromUser) {
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(progress));
            }
            // The limit toasts also fire for progress set in code; for example,
            // onMapStatusChangeFinish setting 0 shows the minimum-level toast.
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

    /**
     * Reuses the tixing_dialog layout: the first button shares the download link, the second
     * shares a screenshot of the current page, and the dialog cannot be dismissed by tapping
     * outside it.
     */
    private void showShareDialog() {
        View dialogView = LayoutInflater.from(LineDetailActivity.this).inflate(R.layout.tixing_dialog, null, false);
        final AlertDialog builder = new AlertDialog.Builder(LineDetailActivity.this).setView(dialogView).create();
        builder.setCanceledOnTouchOutside(false);
        ((TextView) (dialogView.findViewById(R.id.title_tv))).setText("分享");
        Button btnShangche = (Button) (dialogView.findViewById(R.id.btn_shangche));
        btnShangche.setText("App下载地址");
        Button btnXiache = (Button) (dialogView.findViewById(R.id.btn_xiache));
        btnXiache.setText("当前页面");
        TextView txtCancel = (TextView) dialogView.findViewById(R.id.txt_cancle);
        btnShangche.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare("url");
                builder.dismiss();
            }
        });
        btnXiache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the station list open, the map snapshot image is hidden before the
                // screenshot.
                if (isDetailVisible) {
                    map.setVisibility(View.GONE);
                    takeScreenshot();
                    showShare("pic");
                } else {
                    // With the map shown, snapshot is asynchronous. The bitmap is placed in the
                    // map ImageView so that the root-view drawing includes it, then the screenshot
                    // and share are started.
                    mBaiduMap.snapshot(new BaiduMap.SnapshotReadyCallback() {
                        @Override
                        public void onSnapshotReady(Bitmap bitmap) {
                            map.setVisibility(View.VISIBLE);
                            map.setImageBitmap(bitmap);
                            takeScreenshot();
                            showShare("pic");
                        }
                    });
                }

                // The dialog is dismissed right away; it does not wait for the snapshot callback
                // or the delayed screenshot.
                builder.dismiss();
            }
        });
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        builder.show();
    }
}
