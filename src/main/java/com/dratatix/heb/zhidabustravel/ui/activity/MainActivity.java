/*
 * Hosts the tab pages in one frame and runs the searches those pages start. Each tab click builds
 * a fresh page, and showPage swaps it into the frame, putting every page after the first on the
 * back stack. Once fine location is granted, each fix is saved to Prefs as raw long bits and
 * reverse-geocoded into the address and city that the line, station and route searches read back.
 * Line searches answer in onFindDataCallBack and station searches in a Baidu POI listener.
 * rightClick starts three route searches whose callbacks share ready flags, so the plan screen
 * opens only after the last one answers. selectNFC turns on foreground dispatch, so a card tag
 * arrives in onNewIntent and is read off the UI thread.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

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
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.controller.FinderController;
import com.dratatix.heb.zhidabustravel.controller.FinderController_;
import com.dratatix.heb.zhidabustravel.db.DataMemoryInstance;
import com.dratatix.heb.zhidabustravel.db.dao.HistoryDao;
import com.dratatix.heb.zhidabustravel.db.dao.PBusHistoryDao;
import com.dratatix.heb.zhidabustravel.db.dao.impl.HistoryDaoImpl;
import com.dratatix.heb.zhidabustravel.db.dao.impl.PBusHistoryDaoImpl;
import com.dratatix.heb.zhidabustravel.model.db.DBHistoryModel;
import com.dratatix.heb.zhidabustravel.model.db.DBPBusHistoryModel;
import com.dratatix.heb.zhidabustravel.model.db.DBStationModel;
import com.dratatix.heb.zhidabustravel.finder.FinderCallBack;
import com.dratatix.heb.zhidabustravel.model.json.FindRouteData;
import com.dratatix.heb.zhidabustravel.model.json.FindRouteResult;
import com.dratatix.heb.zhidabustravel.nfc.card.pboc.PbocCard;
import com.dratatix.heb.zhidabustravel.nfc.data.CardIso;
import com.dratatix.heb.zhidabustravel.nfc.data.IsoDepCard;
import com.dratatix.heb.zhidabustravel.ui.fragment.BusFragment_;
import com.dratatix.heb.zhidabustravel.ui.fragment.DalianHomeFragment_;
import com.dratatix.heb.zhidabustravel.ui.fragment.HomeFragment_;
import com.dratatix.heb.zhidabustravel.ui.fragment.LineFragment;
import com.dratatix.heb.zhidabustravel.ui.fragment.LineFragment_;
import com.dratatix.heb.zhidabustravel.ui.fragment.StationFragment;
import com.dratatix.heb.zhidabustravel.ui.fragment.StationFragment_;
import com.dratatix.heb.zhidabustravel.ui.fragment.TransferFragment;
import com.dratatix.heb.zhidabustravel.ui.fragment.TransferFragment_;
import com.dratatix.heb.zhidabustravel.util.AndroidUtil;
import com.dratatix.heb.zhidabustravel.util.DialogUtil;
import com.dratatix.heb.zhidabustravel.util.Prefs_;
import com.dratatix.heb.zhidabustravel.util.ToastUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.annotations.sharedpreferences.Pref;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The main screen: a frame for the pages and, under it, the bar of tabs. The 更多 tab lists the
 * screens that no other screen opens. It keeps the device's location in Prefs for every screen.
 */
@EActivity(R.layout.activity_main)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class MainActivity extends BaseActivity implements LocationListener, OnGetGeoCoderResultListener,
        OnGetRoutePlanResultListener {
    /**
     * The screens that no other screen opens: {name, activity}, in the order the 更多 list shows them.
     */
    static final Object[][] MORE_SCREENS = {
            {"滑动条测试", TestActivity_.class},
            {"公告", GongGaoActivity_.class},
            {"轮渡", SearchLunDuActivity_.class},
            {"旅游公交行", ScenicActivity_.class},
            {"设置密码保护", SetAnswer_.class},
            {"设置新密码", SetPassword_.class},
            {"投诉反馈", FeedbackActivity_.class},
            {"换乘查询", HuaChengSearchActivity_.class},
    };

    /**
     * Shared store for the location, address and city that this screen writes, and that
     * searchLine, searchStation and rightClick read.
     */
    @Pref
    Prefs_ prefs;
    /**
     * Finder controller that searchLine uses for its findRoute request.
     */
    @Bean
    FinderController fc;

    /**
     * The bar of tabs: showOpenLayout and closeOpenLayout toggle it, and popFragment and back
     * always show it again.
     */
    @ViewById
    LinearLayout openLayout;
    /**
     * The 更多 list lies over the frame: moreTab shows it and every showPage hides it.
     */
    @ViewById
    ListView moreList;
    /**
     * Created in afterViews and destroyed in onDestroy; onLocationChanged needs it for every fix.
     */
    private GeoCoder geoCoder;

    @AfterViews
    void afterViews() {
        // The geocoder is created and given its listener before locate() can run, because locate
        // may call onLocationChanged at once with a last known fix, and that uses geoCoder
        // straight away.
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        // If permission is missing, request code 0 is used, and onRequestPermissionsResult calls
        // locate only when that request comes back granted.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locate();
        } else {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
        }
        // Names are added in MORE_SCREENS order, so a list position in moreList(int) indexes the
        // same row of the table.
        List<String> names = new ArrayList<>();
        for (Object[] screen : MORE_SCREENS) {
            names.add((String) screen[0]);
        }
        moreList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // The frame is still empty here, so showPage does not put this first page on the back
        // stack, and back from it leaves the activity.
        homeTab();
    }

    @Click
    void homeTab() {
        showPage(DalianHomeFragment_.builder().build());
    }

    @Click
    void homePageTab() {
        showPage(HomeFragment_.builder().build());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is checked for length because Android may deliver an empty array when the
        // request is cancelled.
        if (requestCode == 0 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            locate();
        }
    }

    /**
     * The last known location, then each new one, from every enabled provider.
     */
    @SuppressWarnings("MissingPermission")
    void locate() {
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Only enabled providers are used; if none is enabled, Prefs keeps whatever location it
        // held before.
        for (String provider : manager.getProviders(true)) {
            // A cached fix is handed over at once, so Prefs has a value before the first live
            // update arrives.
            Location last = manager.getLastKnownLocation(provider);
            if (last != null) {
                onLocationChanged(last);
            }
            // Asks for updates at most every 60000 ms or 50 m from each provider. All of them
            // reach onLocationChanged until onDestroy removes this listener.
            manager.requestLocationUpdates(provider, 60000, 50, this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Prefs stores longs, so each double is saved as its bit pattern; readers call
        // Double.longBitsToDouble and get the exact value back, for example 38.914 round-trips
        // unchanged.
        prefs.edit().latitude().put(Double.doubleToLongBits(location.getLatitude()))
                .lonitude().put(Double.doubleToLongBits(location.getLongitude())).apply();
        // The geocoder answers asynchronously in onGetReverseGeoCodeResult, so Prefs gets the new
        // coordinates before it gets the new address.
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(location.getLatitude(), location.getLongitude())));
    }

    /**
     * Only reverse geocoding is requested, so this required callback is left empty.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
    }

    /**
     * The address of the location; the city is the address up to its 市.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        String address = result.getAddress();
        if (address != null) {
            // The city is the address up to and including its first 市, so "辽宁省大连市中山区…" gives
            // "辽宁省大连市". With no 市, indexOf returns -1 and substring(0, 0) stores an empty city.
            prefs.edit().address().put(address).city().put(address.substring(0, address.indexOf('市') + 1)).apply();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(this);
        geoCoder.destroy();
    }

    @Click
    void busTab() {
        showPage(BusFragment_.builder().build());
    }

    @Click
    void moreTab() {
        // The current page stays in the frame under the list.
        moreList.setVisibility(View.VISIBLE);
    }

    @ItemClick
    void moreList(int position) {
        // Column 1 of the chosen row holds the activity class to start.
        startActivity(new Intent(this, (Class<?>) MORE_SCREENS[position][1]));
    }

    /**
     * Shows a page in the frame. The page shown before it comes back on popFragment() or back,
     * with the bar of tabs, which a page may hide again as it starts.
     */
    public void showPage(Fragment page) {
        moreList.setVisibility(View.GONE);
        // Only the first page goes into an empty frame without a back-stack entry; each later page
        // is added to the stack, so back returns to the page shown before it.
        boolean first = getSupportFragmentManager().findFragmentById(R.id.mainContent) == null;
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction().replace(R.id.mainContent, page);
        if (!first) {
            transaction.addToBackStack(null);
        }
        // Allowing state loss lets a tab switch run even after the activity's state has been
        // saved; the cost is that the change can be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    public void popFragment() {
        // The bar is shown before popping, because the page that comes back may not hide or show
        // it itself.
        showOpenLayout();
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onBackPressed() {
        // The bar is made visible again before back is handled, just as in popFragment.
        showOpenLayout();
        super.onBackPressed();
    }

    /**
     * Opens the evaluation of the line named lineName (the home pages' and the transfer page's
     * 服务评价, BRT as "BRT1"): findRoute (33) gives the line's id. "23" finds "23路", and
     * a loop line is found with or without its 上环/下环.
     */
    public void commentLine(String lineName) {
        commentLine(this, lineName);
    }

    /** commentLine on another screen (换乘查询's 服务评价), with that screen's progress dialog. */
    static void commentLine(final BaseActivity screen, final String lineName) {
        // With no network, the method only shows a toast: no dialog is started and no request is
        // sent.
        if (!AndroidUtil.isNetworkConnected(screen)) {
            ToastUtil.showShort("网络异常");
            return;
        }
        screen.startProgressDialog("正在查询...");
        // A static method has no injected prefs, so a Prefs_ is built on the given screen, which
        // reads the same stored location.
        Prefs_ prefs = new Prefs_(screen);
        String url = "http://203.0.113.14:48808/busQInterface/v1.0/findRoute";
        Map<String, Object> params = new HashMap<>();
        params.put("condition", lineName);
        // Longitude and latitude are decoded from the long bits that onLocationChanged wrote.
        params.put("lon", String.valueOf(Double.longBitsToDouble(prefs.lonitude().get())));
        params.put("lat", String.valueOf(Double.longBitsToDouble(prefs.latitude().get())));
        params.put("tourLine", "");
        // The controller is fetched through FinderController_.getInstance_ because this static
        // method has no injected bean; the answer comes back to the anonymous callback and not to
        // the screen.
        FinderController_.getInstance_(screen).getZhidaBusFinder(33).getFindRoute(url, new FinderCallBack() {
            @Override
            public void onFindDataCallBack(int type, Object obj) {
                // The dialog is closed first, so it closes whether or not a line matches; on
                // failure, the screen's own onFailedCallBack handles the dialog and the error.
                screen.stopProgressDialog();
                List<FindRouteData> lines = ((FindRouteResult) obj).responseBody.data.data;
                // A null list is treated as empty and ends in the 查询不到相关线路 toast.
                for (FindRouteData line : lines == null ? new ArrayList<FindRouteData>() : lines) {
                    String name = line.getName().replace("上环", "").replace("下环", "");
                    // The first line that matches wins, and case is ignored. For example, lineName
                    // "23" against "23路上环" strips to "23路", which equals "23" + "路"; "brt1"
                    // matches "BRT1" directly.
                    if (line.getName().equalsIgnoreCase(lineName) || name.equalsIgnoreCase(lineName) || name.equalsIgnoreCase(lineName + "路")) {
                        // The evaluation screen gets the matched line's id as its index.
                        EvaluateActivity_.intent(screen).index(line.getId()).start();
                        return;
                    }
                }
                ToastUtil.showShort("查询不到相关线路");
            }

            @Override
            public void onFailedCallBack(int type, Object obj) {
                screen.onFailedCallBack(type, obj);
            }
        }, params);
    }

    public void showOpenLayout() {
        openLayout.setVisibility(View.VISIBLE);
    }

    public void closeOpenLayout() {
        openLayout.setVisibility(View.GONE);
    }

    /**
     * Reads a transit card: asks for the card, and NFC dispatch then brings its tag to this screen.
     */
    public void selectNFC() {
        NfcAdapter nfc = NfcAdapter.getDefaultAdapter(this);
        // With no NFC hardware, or NFC switched off, only a dialog is shown and dispatch is not
        // enabled.
        if (nfc == null || !nfc.isEnabled()) {
            DialogUtil.showOKDialog(this, getString(R.string.nfc_none), getString(R.string.util_dialog_ok), null);
            return;
        }
        // SINGLE_TOP makes the pending intent reach this running instance through onNewIntent
        // instead of starting a new one.
        Intent self = new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Null filters and tech lists send every discovered tag here while the screen is in the
        // foreground. The intent is mutable so the system can add the tag extra to it.
        nfc.enableForegroundDispatch(this, PendingIntent.getActivity(this, 0, self, PendingIntent.FLAG_MUTABLE), null, null);
        // The dialog stays open until showCard closes it.
        startProgressDialog(getString(R.string.nfc_hold_card));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents that carry no tag are ignored.
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag != null) {
            readCard(tag);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        NfcAdapter nfc = NfcAdapter.getDefaultAdapter(this);
        if (nfc != null) {
            // Android requires foreground dispatch to be disabled before the activity pauses.
            nfc.disableForegroundDispatch(this);
        }
    }

    /**
     * Reading the card talks to the tag, so it runs in the background and passes the result to the
     * UI thread through showCard.
     */
    @Background
    void readCard(Tag tag) {
        showCard(PbocCard.load(tag, getResources()));
    }

    @UiThread
    void showCard(IsoDepCard card) {
        stopProgressDialog();
        // A null card gives the failure text with CardIso.fail_info; otherwise the text shows the
        // card number, balance and history.
        String text = card == null ? getString(R.string.nfc_fail, CardIso.fail_info)
                : getString(R.string.nfc_card, card.getCard_no(), card.getBalance(), card.getHisList());
        DialogUtil.showOKDialog(this, text, getString(R.string.util_dialog_ok), null);
    }

    @Click
    void lineTab() {
        showPage(LineFragment_.builder().build());
    }

    /**
     * LineFragment's search: the lines whose name holds the query (findRoute, 33) are listed on
     * that page, which keeps the query in its history.
     */
    public void searchLine(String line) {
        // The dialog is closed in onFindDataCallBack once the answer arrives.
        startProgressDialog("正在查询...");
        Map<String, Object> params = new HashMap<>();
        params.put("condition", line);
        params.put("lon", String.valueOf(Double.longBitsToDouble(prefs.lonitude().get())));
        params.put("lat", String.valueOf(Double.longBitsToDouble(prefs.latitude().get())));
        params.put("tourLine", "");
        // This activity is the callback, so the answer comes back in onFindDataCallBack with type
        // 33.
        fc.getZhidaBusFinder(33).getFindRoute("http://203.0.113.14:48808/busQInterface/v1.0/findRoute", this, params);
    }

    @Override
    public void onFindDataCallBack(int type, Object obj) {
        stopProgressDialog();
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.mainContent);
        // Results are used only if LineFragment is still in the frame; after a tab switch they are
        // dropped, though the dialog is still closed.
        if (type == 33 && page instanceof LineFragment) {
            List<FindRouteData> lines = ((FindRouteResult) obj).responseBody.data.data;
            if (lines == null || lines.isEmpty()) {
                ToastUtil.showShort("查询不到相关线路");
            } else {
                ((LineFragment) page).refreshListView(lines);
            }
        }
    }

    @Bean(HistoryDaoImpl.class)
    HistoryDao historyDao;

    @Click
    void stationTab() {
        showPage(StationFragment_.builder().build());
    }

    /**
     * StationFragment's search: the name goes into that page's history, and the city's stations
     * of that name are looked up with the Baidu search, as StationActivity does; the lines through
     * the station found are then listed.
     */
    public void searchStation(final String name) {
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.mainContent);
        // The query is added to the history only when StationFragment is the page shown.
        if (page instanceof StationFragment) {
            ((StationFragment) page).historyModeladd(historyDao.queryAll(),
                    new DBHistoryModel(name, System.currentTimeMillis()));
        }
        startProgressDialog("正在搜索...");
        // Each search gets its own PoiSearch, which is destroyed in its own result callback.
        final PoiSearch poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult result) {
                stopProgressDialog();
                poiSearch.destroy();
                // On a null or failed result, DataMemoryInstance keeps its previous station list.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    ToastUtil.showShort("搜索不到相关内容");
                    return;
                }
                List<DBStationModel> stationList = new ArrayList<>();
                for (PoiInfo p : result.getAllPoi()) {
                    // Only bus and subway station POIs are kept; the POI address is stored as the
                    // station's lineNames.
                    if (p.type == PoiInfo.POITYPE.BUS_STATION || p.type == PoiInfo.POITYPE.SUBWAY_STATION) {
                        DBStationModel stationModel = new DBStationModel();
                        stationModel.name = p.name;
                        stationModel.lineNames = p.address;
                        stationModel.latitude = p.location.latitude;
                        stationModel.longitude = p.location.longitude;
                        stationList.add(stationModel);
                    }
                }
                // The list is stored even when empty, so an empty result replaces the one from the
                // last search.
                DataMemoryInstance.getInstance().searchStationList = stationList;
                if (stationList.isEmpty()) {
                    ToastUtil.showShort("查询不到相关站点");
                } else {
                    // The query is used both as the list's title and as its stationName extra.
                    StationListActivity_.intent(MainActivity.this).title(name).extra("stationName", name).start();
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult result) {
            }
        });
        // The city comes from Prefs as the last reverse geocode set it, so it is what Prefs held
        // before if no fix has been geocoded yet.
        poiSearch.searchInCity(new PoiCitySearchOption().city(prefs.city().get()).keyword(name));
    }

    /**
     * StationFragment's 附近: the map of the places around, where stations are searched too.
     */
    public void nearBy() {
        StationActivity_.intent(this).start();
    }

    /**
     * 周边: the stations, sights and food near the location kept in Prefs.
     */
    public void getAround() {
        AroundActivity_.intent(this).start();
    }

    @Bean(PBusHistoryDaoImpl.class)
    PBusHistoryDao pBusHistoryDao;

    /** The route searches of rightClick() that have answered: bus, car, walking. */
    private boolean transitReady, driveReady, walkReady;

    /** The route searches of rightClick() that are still open. */
    private final List<RoutePlanSearch> routeSearches = new ArrayList<>();

    @Click
    void transferTab() {
        showPage(TransferFragment_.builder().build());
    }

    public void transfer() {
        transferTab();
    }

    public void doClickPublicBus() {
        transferTab();
    }

    /**
     * Plans the trip that DataMemoryInstance holds by bus (in the Prefs city), by car and on foot;
     * once all three have answered and one found a plan, the trip goes into the transfer history
     * and TransferPlanActivity shows the plans.
     */
    public void rightClick() {
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
            return;
        }
        // The flags are cleared before any search starts, so only answers to this call are
        // counted.
        transitReady = false;
        driveReady = false;
        walkReady = false;
        startProgressDialog("正在搜索...");
        // DataMemoryInstance must already hold the start and end points; both nodes are built from
        // its coordinates.
        PlanNode startNode = PlanNode.withLocation(DataMemoryInstance.getInstance().startLatLan);
        PlanNode endNode = PlanNode.withLocation(DataMemoryInstance.getInstance().endLatLan);
        RoutePlanSearch transit = RoutePlanSearch.newInstance();
        // Each search is added to the list before it starts, so showTransferPlan can destroy it.
        routeSearches.add(transit);
        transit.setOnGetRoutePlanResultListener(this);
        // Only the bus search needs a city, which is taken from Prefs; the car and walking
        // searches need just the two points.
        transit.transitSearch(new TransitRoutePlanOption().city(prefs.city().get()).from(startNode).to(endNode));
        RoutePlanSearch drive = RoutePlanSearch.newInstance();
        routeSearches.add(drive);
        drive.setOnGetRoutePlanResultListener(this);
        drive.drivingSearch(new DrivingRoutePlanOption().from(startNode).to(endNode));
        RoutePlanSearch walk = RoutePlanSearch.newInstance();
        routeSearches.add(walk);
        walk.setOnGetRoutePlanResultListener(this);
        walk.walkingSearch(new WalkingRoutePlanOption().from(startNode).to(endNode));
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {
        transitReady = true;
        // A null or failed result stores null, replacing any lines that an earlier trip left for
        // this mode.
        DataMemoryInstance.getInstance().transitRouteLines =
                result != null && result.error == SearchResult.ERRORNO.NO_ERROR ? result.getRouteLines() : null;
        showTransferPlan();
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        driveReady = true;
        DataMemoryInstance.getInstance().driveRouteLines =
                result != null && result.error == SearchResult.ERRORNO.NO_ERROR ? result.getRouteLines() : null;
        showTransferPlan();
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        walkReady = true;
        DataMemoryInstance.getInstance().walkRouteLines =
                result != null && result.error == SearchResult.ERRORNO.NO_ERROR ? result.getRouteLines() : null;
        showTransferPlan();
    }

    private void showTransferPlan() {
        // Each callback comes here, but the method goes on only when all three flags are set,
        // whichever mode answers last.
        if (!(transitReady && driveReady && walkReady)) {
            return;
        }
        for (RoutePlanSearch search : routeSearches) {
            search.destroy();
        }
        routeSearches.clear();
        stopProgressDialog();
        DataMemoryInstance data = DataMemoryInstance.getInstance();
        // The toast is shown only when all three modes failed; a plan in any one mode is enough to
        // go on.
        if (data.transitRouteLines == null && data.driveRouteLines == null && data.walkRouteLines == null) {
            ToastUtil.showShort("未找到公交出行方案");
            return;
        }
        // The history entry holds the trip's two points, its two addresses and the current time.
        DBPBusHistoryModel history = new DBPBusHistoryModel();
        history.setStartLat(data.startLatLan.latitude);
        history.setStartLon(data.startLatLan.longitude);
        history.setEndLat(data.endLatLan.latitude);
        history.setEndLon(data.endLatLan.longitude);
        history.setStartAddress(data.startAddress);
        history.setEndAddress(data.endAddress);
        history.setCreateTime(System.currentTimeMillis());
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.mainContent);
        // The trip is added to the history only if TransferFragment is in the frame;
        // TransferPlanActivity opens either way.
        if (page instanceof TransferFragment) {
            ((TransferFragment) page).historyModeladd(pBusHistoryDao.queryAll(), history);
        }
        TransferPlanActivity_.intent(this).start();
    }

    /**
     * Has Baidu navigation plan the drive from start to end; the transfer page's listener opens
     * GuideActivity once it has.
     */
    public void routeplanToNavi(LatLng start, LatLng end, String startName, String endName) {
        // Both points are marked BD09LL, the coordinate type of the Baidu map LatLng values passed
        // in.
        BNRoutePlanNode startNode = new BNRoutePlanNode(start.latitude, start.longitude, startName, null,
                BNRoutePlanNode.CoordinateType.BD09LL);
        BNRoutePlanNode endNode = new BNRoutePlanNode(end.latitude, end.longitude, endName, null,
                BNRoutePlanNode.CoordinateType.BD09LL);
        List<BNRoutePlanNode> nodes = new ArrayList<>();
        nodes.add(startNode);
        nodes.add(endNode);
        // Precondition: TransferFragment must be in the frame. Any other page fails the cast, and
        // an empty frame leaves page null when the listener is built.
        TransferFragment page = (TransferFragment) getSupportFragmentManager().findFragmentById(R.id.mainContent);
        // The listener is an inner class of that page, so it is built with page.new and given the
        // start node.
        BaiduNaviManager.getInstance().launchNavigator(this, nodes, 1, true, page.new DemoRoutePlanListener(startNode));
    }
}
