/*
 * Shows the step-by-step detail of one route plan, either transit, drive or walk, taken by
 * lineIndex from the route lists held in DataMemoryInstance. afterViews splits the plan name into
 * line names and sends server request 41. Its success or failure callback then runs initContent,
 * which builds the step views and starts one bus line search for each transit ride. Each search
 * result fills its ride's station view, records the passed stations and narrows endTime, the
 * earliest last-bus time. The menu toggles a local collect record, which is also uploaded when a
 * user id is stored. Station-view clicks lead to request 39 and the line detail screen. Sharing
 * draws the scroll view into a PNG on external storage before the share UI reads that file.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.baidu.mapapi.search.busline.BusLineResult;
import com.baidu.mapapi.search.busline.BusLineSearch;
import com.baidu.mapapi.search.busline.BusLineSearchOption;
import com.baidu.mapapi.search.busline.OnGetBusLineSearchResultListener;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.controller.FinderController;
import com.dratatix.heb.zhidabustravel.db.DataMemoryInstance;
import com.dratatix.heb.zhidabustravel.db.dao.CollectDao;
import com.dratatix.heb.zhidabustravel.db.dao.LineDao;
import com.dratatix.heb.zhidabustravel.db.dao.impl.CollectDaoImpl;
import com.dratatix.heb.zhidabustravel.db.dao.impl.LineDaoImpl;
import com.dratatix.heb.zhidabustravel.finder.FinderCallBack;
import com.dratatix.heb.zhidabustravel.model.ModelUtil;
import com.dratatix.heb.zhidabustravel.model.db.DBCollectModel;
import com.dratatix.heb.zhidabustravel.model.db.DBLineModel;
import com.dratatix.heb.zhidabustravel.model.db.DBStationModel;
import com.dratatix.heb.zhidabustravel.model.db.RouteLineData;
import com.dratatix.heb.zhidabustravel.model.db.RouteStepData;
import com.dratatix.heb.zhidabustravel.model.json.JsonBDRouteDetailResult;
import com.dratatix.heb.zhidabustravel.model.json.JsonBDRouteListData;
import com.dratatix.heb.zhidabustravel.model.json.JsonBDRouteListResult;
import com.dratatix.heb.zhidabustravel.model.json.JsonBDRouteShowData;
import com.dratatix.heb.zhidabustravel.model.json.JsonBaseModel;
import com.dratatix.heb.zhidabustravel.ui.adapter.LineNameDailogAdapter;
import com.dratatix.heb.zhidabustravel.ui.itemview.TransferPlanItemLineDetailView;
import com.dratatix.heb.zhidabustravel.ui.view.IconLineView_;
import com.dratatix.heb.zhidabustravel.ui.view.IconTextView_;
import com.dratatix.heb.zhidabustravel.ui.view.MenuPopup;
import com.dratatix.heb.zhidabustravel.ui.view.PopupItemOnClickInterface;
import com.dratatix.heb.zhidabustravel.ui.view.TransitStationView;
import com.dratatix.heb.zhidabustravel.ui.view.TransitStationView_;
import com.dratatix.heb.zhidabustravel.util.AndroidUtil;
import com.dratatix.heb.zhidabustravel.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabustravel.util.FastDoubleClickUtil;
import com.dratatix.heb.zhidabustravel.util.Prefs_;
import com.dratatix.heb.zhidabustravel.util.ToastUtil;
import com.dratatix.heb.zhidabustravel.util.logger.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * Description : 换乘路线详情
 */
@EActivity(R.layout.activity_transfer_detail)
@WindowFeature(1)
public class TransferDetailActivity extends TopBaseActivity implements FinderCallBack, OnGetBusLineSearchResultListener, TransferPlanItemLineDetailView.ClickListener, OnGetPoiSearchResultListener, TransitStationView.TransitStationViewListener, PopupItemOnClickInterface {

    private static final String TAG = "TransferDetailActivity";
    /**
     * Line list from the request 41 response, handed to every TransitStationView built in
     * initContent; it stays null when that request fails.
     */
    private List<JsonBDRouteListData> lineDataList;
    /**
     * Line models gathered for the line-search path, compared against lineNum to decide when to
     * open the line detail screen; cleared in onResume.
     */
    private List<DBLineModel> dbList = new ArrayList<>();
    /**
     * Separate line names split out of name by subCarString; request 41 is sent only when this has
     * at least one entry.
     */
    private List<String> lineList = new ArrayList<>();
    /**
     * Holds the search created most recently; onDestroy destroys it on its own rather than through
     * mBusLineSearchList.
     */
    private BusLineSearch mBusLineSearch;
    /**
     * Every bus line search started for a transit ride in initContent, kept so onDestroy can
     * release each one.
     */
    private List<BusLineSearch> mBusLineSearchList = new ArrayList<>();

    @ViewById
    ScrollView scrollview;
    @ViewById
    LinearLayout detailLayout;
    /**
     * Index into whichever DataMemoryInstance route list matches type; it must be in range for
     * that list.
     */
    @Extra
    int lineIndex;
    /**
     * Plan title made of line names joined by "→" and "/"; it is also the title of the saved
     * record and part of its lookup key.
     */
    @Extra
    String name;
    /**
     * "transit", "drive" or "walk"; picks the header variant and the branch in initContent, and is
     * part of the collect lookup key.
     */
    @Extra
    String type;
    @Extra
    String desc;
    @Extra
    String descDetail;
    @Extra
    int price;
    @ViewById
    TransferPlanItemLineDetailView lineTitle;
    /**
     * Only the route line matching type is loaded in initContent; the other two stay null.
     */
    TransitRouteLine transitRouteLine = null;
    DrivingRouteLine drivingRouteLine = null;
    WalkingRouteLine walkingRouteLine = null;

    Map<String, String> entranceMap = new HashMap<>();//uid - 入口站
    /**
     * Vehicle uid to exit title without a trailing "站", matched in onGetBusLineResult when the
     * entrance occurs more than once.
     */
    Map<String, String> exitMap = new HashMap<>();
    /**
     * Vehicle uid to the number of stations the ride passes, used as the offset from entrance to
     * exit in the station list.
     */
    Map<String, Integer> passNumMap = new HashMap<>();
    /**
     * Vehicle uid to the names of the stations between entrance and exit, filled as bus line
     * results arrive and copied into steps when collecting.
     */
    Map<String, List<String>> passStationsMap = new HashMap<>();

    /**
     * Lets an asynchronous bus line result find the station view of its ride; if two rides share a
     * uid, the later view replaces the earlier one.
     */
    Map<String, TransitStationView> viewMap = new HashMap<>();
    /**
     * Text of each drive or walk step, in order, saved with the collect record; transit plans
     * leave it empty.
     */
    List<String> instructions = new ArrayList<>();
    /**
     * One entry per transit step in route order, walking steps included, saved as the steps of the
     * collect record.
     */
    List<RouteStepData> datas = new ArrayList<>();
    /**
     * Reused by the initContent loop for the step being built.
     */
    RouteStepData data;
    /**
     * Current collect state shown on the header and passed to the menu popup.
     */
    boolean isCollect;
    /**
     * Local collect record: found by initContent, replaced when collecting and used for its id
     * when un-collecting.
     */
    DBCollectModel model;
    private MenuPopup mMenuPopup;
    @Pref
    Prefs_ prefs;
    @Bean(CollectDaoImpl.class)
    CollectDao collectDao;
    @Bean(LineDaoImpl.class)
    LineDao lineDao;
    private PoiSearch mPoiSearch;
    /**
     * When this is not "line", bus line results are treated as transit ride details rather than
     * line-search results.
     */
    private String searchType;
    @Bean
    FinderController fc;
    /**
     * Kept in a field so the dialog's own cancel and item listeners can dismiss it.
     */
    AlertDialog parkIdsdialog;
    /**
     * Number of line results onGetPoiResult expects; the detail screen opens once dbList reaches
     * it.
     */
    private int lineNum;
    /**
     * Station last clicked in a transit view, forwarded to the line detail screen with request
     * 39's result.
     */
    private String stationName;
    private DBLineModel modelLine;
    /**
     * Copy of the collect state as initContent found it.
     */
    boolean collectState;
    /**
     * Starts at "9999", above any "HHmm" string, so the first result replaces it. After that it
     * keeps the earliest last-bus time, e.g. "2230" then "2100" leaves "2100".
     */
    String endTime = "9999";
    String start;
    String end;


    @AfterViews
    void afterViews() {

        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), titleName, 20);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), rightBtn, 14);

        setTitleText(R.string.transfer_detail);
        // Turns on the drawing cache of the root layout so getScreen can read it as a bitmap.
        this.findViewById(R.id.layoutroot).setDrawingCacheEnabled(true);
        setRightBtnText("");
        setRightBtn(R.mipmap.menu);

        // Transit plans bind the header with true and 0, every other type with false and 1.
        if ("transit".equals(type)) {
            lineTitle.bind(lineIndex, name, desc, descDetail, price, true, 0);
        } else {
            lineTitle.bind(lineIndex, name, desc, descDetail, price, false, 1);
        }
        lineTitle.setListener(this);
        lineList = subCarString(name);
        // Only when name yields at least one line name is the request sent and the progress dialog
        // shown.
        if (lineList != null && lineList.size() > 0) {
            //开启进度条
            startProgressDialog("正在加载...");
            String requestUrl = "http://203.0.113.10:48808/busQInterface/v1.0/getBdRouteList";
            Map<String, Object> params = new HashMap<String, Object>();
            // The server parameter carries the names as a String array, not as a List.
            String[] bdNames = new String[lineList.size()];
            lineList.toArray(bdNames);
            params.put("bdNames", bdNames);
            // Code 41 is returned in onFindDataCallBack or onFailedCallBack, and both run
            // initContent. The plan is therefore drawn whether or not the line list arrives.
            fc.getZhidaBusFinder(41).getBDRouteList(requestUrl, this, params);
        }

    }

    @Override
    public void popupItemOnClick(int id) {
        mMenuPopup.dismiss();
        switch (id) {
            case R.id.linearLayout1:
                collectBtn();
                break;
            case R.id.linearLayout2:
                showShareDialog();
                break;

            case R.id.linearLayout3:
                MapActivity_.intent(this).type(type).lineIndex(lineIndex).start();
                break;

        }
    }

    /**
     * Flips isCollect and updates the header first; the branch then saves or deletes the local
     * record to match.
     */
    private void collectBtn() {
        isCollect = !isCollect;
        lineTitle.setCollectBtn(isCollect);
        if (isCollect) {
            ToastUtil.showShort("已收藏");
            // Copies each ride's passed stations from passStationsMap into its step. A ride whose
            // bus line result has not arrived yet gets null.
            for (RouteStepData data : datas) {
                if (data.type == 1) {
                    data.stations = passStationsMap.get(data.uid);
                }
            }
            RouteLineData data = new RouteLineData();
            data.start = start;
            data.end = end;
            data.city = prefs.city().get();
            data.title = name;
            data.description = desc;
            data.type = type;
            data.instructions = instructions;
            data.steps = datas;

            Logger.d("获取公交列表");
            // Logs every station name of every step; nothing here changes data.
            List<RouteStepData> tempdatas = datas;

            for (RouteStepData rsd : tempdatas) {
                List<String> strs = rsd.stations;
                Logger.d("准备打印公交。。。。。。");
                if (strs != null && strs.size() > 0) {
                    for (String val : strs) {
                        Logger.d("val = " + val);
                    }
                }
            }
            // A signed-in user's plan goes to the server too; before the local record, which
            // model must hold for the toggle back.
            if (!TextUtils.isEmpty(prefs.userId().get())) {
                addFavoritePojo();
            }
            // Collect type 11 and user id "nouserid" are the values initContent queries, so this
            // record is found as collected when the screen opens again.
            model = new DBCollectModel(data, endTime, System.currentTimeMillis(), null, 11);
            model.setUser_id("nouserid");
            collectDao.addCollect(model);


        } else {
            ToastUtil.showShort("已取消");
        // model must be non-null here; it comes either from initContent's lookup or from the
        // collect branch above.
        collectDao.deleteById(model.getId());

        }
    }

    @Override
    public void onRightClickForLine(View v) {
        super.onRightClickForLine(v);
        mMenuPopup = new MenuPopup(this, this, isCollect);
        mMenuPopup.setThree();
        mMenuPopup.showPopupWindow(v);

    }

    /**
     * Resolves the start and end names and reads the collect state. It then lays out the start
     * label, the steps of the chosen route type and the end label in detailLayout.
     */
    private void initContent() {
        // Addresses set in DataMemoryInstance win; empty or null ones fall back to the names
        // stored in prefs.
        start = DataMemoryInstance.getInstance().startAddress;
        end = DataMemoryInstance.getInstance().endAddress;
        if (start == null || "".equals(start)) {
            start = prefs.startName().get();
        }
        if (end == null || "".equals(end)) {
            end = prefs.endName().get();
        }
        // Looks up the record by start, end, type, name and "nouserid", the same values collectBtn
        // saves.
        model = collectDao.queryByAddress(start, end, type, name, "nouserid");
        if (model == null) {
            isCollect = false;
        } else {
            // A record counts as collected only when it has data and collect type 11; otherwise
            // isCollect keeps its default false.
            if (model.getData() == null) {
            } else {
                if (model.getCollectType() == 11) {
                    isCollect = true;
                }
            }
        }

        lineTitle.setCollectBtn(isCollect);
        collectState = isCollect;

        String str = "起点(" + start + ")";
        if ("transit".equals(type)) {
            detailLayout.addView(IconTextView_.build(this).bind(R.mipmap.ico_start, str));
            // Reads the route from the shared in-memory list, so that list must still hold the
            // route chosen on the previous screen.
            transitRouteLine = DataMemoryInstance.getInstance().transitRouteLines.get(lineIndex);
            List<TransitRouteLine.TransitStep> steps = transitRouteLine.getAllStep();
            for (TransitRouteLine.TransitStep step : steps) {
                data = new RouteStepData();
                detailLayout.addView(IconLineView_.build(this));
                if (step.getStepType() == TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING) {
                    data.type = 0;
                    data.step_type = 0;
                    // Keeps only the text before the first comma, e.g. "步行200米,到达X" becomes
                    // "步行200米".
                    data.instruction = step.getInstructions().split(",")[0];
                    detailLayout.addView(IconTextView_.build(this).bind(R.mipmap.ico_transfer_walk, step.getInstructions().split(",")[0]));
                } else {
                    data.type = 1;
                    // Null uids and titles are stored as "" in the step record, while the maps
                    // below use the raw uid and titles.
                    data.uid = step.getVehicleInfo().getUid() == null ? "" : step.getVehicleInfo().getUid();
                    data.bus_name = step.getVehicleInfo().getTitle() == null ? "" : step.getVehicleInfo().getTitle();
                    data.entrance = step.getEntrance().getTitle() == null ? "" : step.getEntrance().getTitle();
                    data.exit = step.getExit().getTitle() == null ? "" : step.getExit().getTitle();
                    data.num = step.getVehicleInfo().getPassStationNum();
                    data.step_type = 1;
                    data.bus_uid = step.getVehicleInfo().getUid() == null ? "" : step.getVehicleInfo().getUid();
                    data.entrance_station = step.getEntrance().getTitle() == null ? "" : step.getEntrance().getTitle();
                    data.exit_station = step.getExit().getTitle() == null ? "" : step.getExit().getTitle();
                    data.station_num = step.getVehicleInfo().getPassStationNum();
                    // The view gets the entrance, exit, passed-station count, vehicle title, the
                    // plan name and the server line list; its stations are filled later by
                    // setData.
                    TransitStationView view = TransitStationView_.build(this).bind(step.getEntrance().getTitle(), step.getExit().getTitle(), step.getVehicleInfo().getPassStationNum(), step.getVehicleInfo().getTitle(), name, lineDataList);
                    view.setListener(this);
                    String uid = step.getVehicleInfo().getUid();
                    viewMap.put(uid, view);
                    // Drops a trailing "站" from the entrance and exit titles, so "X站" is stored
                    // as "X". onGetBusLineResult matches stations against this text and against it
                    // plus "站".
                    entranceMap.put(uid, step.getEntrance().getTitle().endsWith("站") ? step.getEntrance().getTitle().substring(0, step.getEntrance().getTitle().length() - 1) : step.getEntrance().getTitle());
                    exitMap.put(uid, step.getExit().getTitle().endsWith("站") ? step.getExit().getTitle().substring(0, step.getExit().getTitle().length() - 1) : step.getExit().getTitle());
                    passNumMap.put(uid, step.getVehicleInfo().getPassStationNum());
                    detailLayout.addView(view);
                    // Each ride gets its own search instance, so results for several rides can be
                    // in flight at once. Each reports back to onGetBusLineResult, keyed by uid.
                    mBusLineSearch = BusLineSearch.newInstance();
                    mBusLineSearchList.add(mBusLineSearch);
                    mBusLineSearch.setOnGetBusLineSearchResultListener(this);
                    mBusLineSearch.searchBusLine(new BusLineSearchOption().city(prefs
                            .city().get()).uid(step.getVehicleInfo().getUid()));
                }

                // Walking and riding steps are both appended, keeping datas in the same order as
                // the route.
                datas.add(data);
            }

            detailLayout.addView(IconLineView_.build(this));
        } else if ("drive".equals(type)) {
            detailLayout.addView(IconTextView_.build(this).bind(R.mipmap.ico_start, str));
            detailLayout.addView(IconLineView_.build(this).bind());
            drivingRouteLine = DataMemoryInstance.getInstance().driveRouteLines.get(lineIndex);
            List<DrivingRouteLine.DrivingStep> steps = drivingRouteLine.getAllStep();
            for (DrivingRouteLine.DrivingStep step : steps) {
                detailLayout.addView(IconTextView_.build(this).bind(0, step.getInstructions()));
                detailLayout.addView(IconLineView_.build(this).bind());
                instructions.add(step.getInstructions());
            }
        } else if ("walk".equals(type)) {
            detailLayout.addView(IconTextView_.build(this).bind(R.mipmap.ico_start, str));
            detailLayout.addView(IconLineView_.build(this).bind());
            walkingRouteLine = DataMemoryInstance.getInstance().walkRouteLines.get(lineIndex);
            List<WalkingRouteLine.WalkingStep> steps = walkingRouteLine.getAllStep();
            for (WalkingRouteLine.WalkingStep step : steps) {
                detailLayout.addView(IconTextView_.build(this).bind(0, step.getInstructions()));
                detailLayout.addView(IconLineView_.build(this).bind());
                instructions.add(step.getInstructions());
            }
        }
        str = "终点(" + end + ")";
        // setEndView gives the last row the end-point look.
        detailLayout.addView(IconTextView_.build(this).bind(0, str).setEndView());
    }

    @UiThread
    void doUi(List<DBLineModel> list) {
        stopProgressDialog();
        if (list == null || list.isEmpty()) {
            ToastUtil.showShort("抱歉，未找到结果");
        } else {
            DataMemoryInstance.getInstance().searchLineList = list;
            LineDetailActivity_.intent(this).start();
        }
    }

    @Override
    public void onGetBusLineResult(BusLineResult busLineResult) {
        if (busLineResult == null || busLineResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            stopProgressDialog();

        } else if (busLineResult.error == SearchResult.ERRORNO.NO_ERROR) {
            if (searchType != null && searchType.equals("line")) {
                // Converts the result twice: once to store it through lineDao and once for dbList.
                // The detail screen opens when dbList holds lineNum models.
                lineDao.addLine(ModelUtil.BDLineToDBLine(busLineResult));
                dbList.add(ModelUtil.BDLineToDBLine(busLineResult));
                if (dbList.size() == lineNum) {
                    doUi(dbList);
                }
            } else {
                String uid = busLineResult.getUid();
                List<BusLineResult.BusStation> stations = busLineResult.getStations();
                List<Integer> startList = new ArrayList<>();
                // Collects every index whose title equals the entrance with or without "站"; a loop
                // line can pass the entrance more than once.
                for (BusLineResult.BusStation s : stations) {
                    if (s.getTitle().equals(entranceMap.get(uid)) || s.getTitle().equals(entranceMap.get(uid) + "站")) {
                        startList.add(stations.indexOf(s));
                    }
                }
                List<BusLineResult.BusStation> list = new ArrayList<>();
                // With one match, e.g. entrance at 3, passNum 4 and 10 stations: 3+4 ≤ 10, so
                // subList(4, 7) keeps stations 4 to 6, the ones strictly between entrance and
                // exit.
                if (startList.size() == 1 && startList.get(0) + passNumMap.get(uid) <= stations.size()) {
                    list.addAll(stations.subList(startList.get(0) + 1, startList.get(0) + passNumMap.get(uid)));
                } else if (startList.size() > 1) {
                    out:
                    for (int index : startList) {
                        if (index + passNumMap.get(uid) >= stations.size()) {
                            continue;
                        }
                        if (exitMap.get(uid).equals(stations.get(index + passNumMap.get(uid)).getTitle())
                                || (exitMap.get(uid) + "站").equals(stations.get(index + passNumMap.get(uid)).getTitle())) {
                            list.addAll(stations.subList(index + 1, index + passNumMap.get(uid)));
                            break out;
                        }
                    }
                }
                // With no usable match the list stays empty. The view still gets the last
                // station's title, the line's terminal.
                viewMap.get(uid).setData(list, stations.get(stations.size() - 1).getTitle());
                List<String> passStationsList = new ArrayList<>();
                for (BusLineResult.BusStation s : list) {
                    passStationsList.add(s.getTitle());
                }
                passStationsMap.put(uid, passStationsList);

                // "HHmm" gives fixed-width digit strings, so compareTo orders them like times
                // within one day.
                SimpleDateFormat formatter = new SimpleDateFormat("HHmm");
                Date end = busLineResult.getEndTime();
                String time = formatter.format(end);
                if (time.compareTo(endTime) < 0) {
                    endTime = time;
                }
                Date date = Calendar.getInstance().getTime();
                String now = formatter.format(date);
                // The flag compares now with the earliest last-bus time of all rides answered so
                // far. A later result can only move the cut-off earlier.
                if (now.compareTo(endTime) > 0) {
                    lineTitle.setStopFlag();
                } else {
                    lineTitle.setLLFlag();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (BusLineSearch search : mBusLineSearchList) {
            if (search != mBusLineSearch) {
                search.destroy();
            }
        }
        if (mBusLineSearch != null) {
            mBusLineSearch.destroy();
        }
        Logger.d("详细页面退出");
    }

    /**
     * Offers a choice of candidate lines in a dialog; picking one dismisses it and runs searchLine
     * with that entry's name and end station.
     */
    public void listDialog(final List<JsonBDRouteShowData> lineShowList) {
        View bottomView = View.inflate(this, R.layout.line_name_dialog, null);
        ListView lvCarIds = (ListView) bottomView.findViewById(R.id.lv_carids);
        LineNameDailogAdapter adapter = new LineNameDailogAdapter(this, lineShowList);
        lvCarIds.setAdapter(adapter);

        parkIdsdialog = new AlertDialog.Builder(this)
                .setTitle("请选择线路")
                .setView(bottomView)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        parkIdsdialog.dismiss();
                    }
                })
                .create();
        lvCarIds.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.d("position = " + position);
                parkIdsdialog.dismiss();
                searchLine(lineShowList.get(position).getBdName(), lineShowList.get(position).getBdEndStation());
            }
        });

        parkIdsdialog.show();
    }


    //添加收藏
    public void addFavoritePojo() {
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
        } else {
            for (RouteStepData data : datas) {
                if (data.type == 1) {
                    data.stations = passStationsMap.get(data.uid);
                }
            }
            // The server record uses start_station, end_station and route_type, where the local
            // record uses start, end and type.
            RouteLineData data = new RouteLineData();
            data.start_station = start;
            data.end_station = end;
            data.route_type = type;
            data.city = prefs.city().get();
            data.title = name;
            data.description = desc;
            data.instructions = instructions;
            data.steps = datas;

            Logger.d("获取公交列表");
            List<RouteStepData> tempdatas = datas;

            for (RouteStepData rsd : tempdatas) {
                List<String> strs = rsd.stations;
                Logger.d("准备打印公交。。。。。。");
                if (strs != null && strs.size() > 0) {
                    for (String val : strs) {
                        Logger.d("val = " + val);
                    }
                }
            }
            // Uses the seven-argument constructor, with "1" and "1" added after collect type 11;
            // collectBtn then replaces model with the local record.
            model = new DBCollectModel(data, endTime, System.currentTimeMillis(), null, 11, "1", "1");
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("Collect", model);
            startProgressDialog("正在加载...");
            // onFindDataCallBack has no case for code 15, so a success only stops the progress
            // dialog; a failure shows its message in onFailedCallBack.
            fc.getZhidaBusFinder(15).addFavorite("http://203.0.113.10:48808/busQInterface/v1.0/addFavoritePojo", this, params);
        }
    }


    @Override
    public void onClick() {
    }

    @Override
    public void lineOnClick(String nameList) {
    }

    /**
     * Splits on "→" and then on "/", e.g. "1路/2路→K3" gives ["1路", "2路", "K3"]. Empty or null input
     * returns null, and adjacent separators give empty names.
     */
    private List<String> subCarString(String lineName) {
        List<String> carList = null;
        if (TextUtils.isEmpty(lineName)) {
            return null;
        } else {
            carList = new ArrayList<>();
            String a[] = lineName.split("→");

            for (int i = 0; i < a.length; i++) {
                String b[] = a[i].split("/");
                if (null != b && b.length > 0) {
                    for (int j = 0; j < b.length; j++) {
                        carList.add(b[j]);
                    }
                }
            }
            return carList;
        }
    }

    @Click
    void shareBtn() {
        getBitmapByView(scrollview);
        showShare();

    }

    /**
     * Adds up the children's heights so the bitmap covers the whole scroll content, not only the
     * visible part. It gives each child a grey background first so the PNG is not transparent.
     */
    public static Bitmap getBitmapByView(ScrollView scrView) {
        int h = 0;
        Bitmap scrollBitmap;

        for (int i = 0; i < scrView.getChildCount(); i++) {
            h += scrView.getChildAt(i).getHeight();
            scrView.getChildAt(i)
                    .setBackgroundResource(R.drawable.bg_grey);
        }
        // ARGB_8888 uses four bytes per pixel, so a long route makes a large bitmap.
        scrollBitmap = Bitmap.createBitmap(scrView.getWidth(), h,
                Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(scrollBitmap);
        scrView.draw(canvas);
        FileOutputStream out = null;
        try {
            // Writes to the external storage root under the same name that the share methods read.
            // If the file can't be opened, only a stack trace is printed and the bitmap is still
            // returned.
            out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/换乘方案.png");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }


        if (null != out) {
            try {
                // Saves as PNG at quality 100 and closes the stream; any IOException while writing
                // is ignored.
                scrollBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
            } catch (IOException e) {
            }
        }

        return scrollBitmap;
    }

    /**
     * Saves the root layout's drawing cache, enabled in afterViews, to the same file as
     * getBitmapByView.
     */
    private void getScreen() {
        View view = this.findViewById(R.id.layoutroot);
        Bitmap bitmap = view.getDrawingCache();
        File file = new File(Environment.getExternalStorageDirectory() + "/换乘方案.png");
        FileOutputStream ostream;
        try {
            file.createNewFile();
            ostream = new FileOutputStream(file);

            bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);

            ostream.close();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showShare() {
        // The fast double-click guard keeps a quick second tap from opening a second share panel.
        if (!FastDoubleClickUtil.isFastDoubleClick()) {

            OnekeyShare oks = new OnekeyShare();
            //关闭sso授权
            oks.disableSSOWhenAuthorize();

            //分享本地图片
            oks.setImagePath(Environment.getExternalStorageDirectory() + "/换乘方案.png");//确保SDcard下面存在此张图片

            // Failure and cancel always show a toast; success shows one only for the five platform
            // names listed.
            oks.setCallback(new PlatformActionListener() {

                @Override
                public void onError(Platform arg0, int arg1, Throwable arg2) {
                    ToastUtil.showShort(R.string.ssdk_oks_share_failed);

                }

                @Override
                public void onComplete(Platform platform, int arg1,
                                       HashMap<String, Object> arg2) {

                    String name = platform.getName();
                    if ("Wechat".equals(name)
                            || "WechatMoments".equals(name)
                            || "WechatFavorite".equals(name)
                            || "SinaWeibo".equals(name)
                            || "QQ".equals(name)) {
                        ToastUtil.showShort(R.string.ssdk_oks_share_completed);
                    }
                }

                @Override
                public void onCancel(Platform arg0, int arg1) {
                    ToastUtil.showShort(R.string.ssdk_oks_share_canceled);
                }
            });
            // 启动分享GUI
            oks.show(this);
        }
    }

    @Override
    public void onFindDataCallBack(int type, Object data) {
        stopProgressDialog();
        switch (type) {
            case 41:
                JsonBDRouteListResult mBdRouteListResult = (JsonBDRouteListResult) data;
                // Stores the server line list before initContent builds the transit views that use
                // it.
                lineDataList = mBdRouteListResult.responseBody.data.list;
                initContent();
                break;

            case 39:
                JsonBDRouteDetailResult mBdRouteDetailResult = (JsonBDRouteDetailResult) data;
                String result = mBdRouteDetailResult.responseBody.data.result;
                int routeId = mBdRouteDetailResult.responseBody.data.routeId;
                String direction = mBdRouteDetailResult.responseBody.data.direction;
                // Opens the line detail screen only when result is "1", routeId is positive and
                // direction is not empty; otherwise it shows a toast. direction must be numeric
                // text for parseInt.
                if ("1".equals(result) && routeId > 0 && !TextUtils.isEmpty(direction)) {
                    Intent intent = new Intent(this, LineDetailActivity_.class);
                    intent.putExtra("routeId", String.valueOf(routeId));
                    if (TextUtils.isEmpty(direction)) {
                        intent.putExtra("direction", 0);
                    } else {
                        intent.putExtra("direction", Integer.parseInt(direction));
                    }
                    if (!TextUtils.isEmpty(stationName)) {
                        intent.putExtra("stationName", stationName);
                    }
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), "该实时线路暂未开通。", Toast.LENGTH_SHORT).show();
                }

                break;

        }

    }

    @Override
    public void onFailedCallBack(int type, Object errorData) {
        // A failed request 41 still builds the plan, with lineDataList left null.
        if (type == 41) {
            initContent();
        }
        stopProgressDialog();
        // Shows the message when it is a JsonBaseModel's rcontent or a plain String; any other
        // error object shows nothing.
        if (errorData instanceof JsonBaseModel) {
            JsonBaseModel model = (JsonBaseModel) errorData;
            String errorMsg = model.rcontent;
            ToastUtil.showShort(errorMsg);
        } else if (errorData instanceof String) {
            String errorMsg = (String) errorData;
            ToastUtil.showShort(errorMsg);
        }
    }

    /**
     * Requires a network. It sends the line name, the end station only when one is given, and the
     * stored position as request 39.
     */
    public void searchLine(String bdName, String bdEndStation) {
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
        } else {
            //getBdRouteDetail
            String requestUrl = "http://203.0.113.10:48808/busQInterface/v1.0/getBdRouteDetail";
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("bdName", bdName);
            if (!TextUtils.isEmpty(bdEndStation)) {
                params.put("bdEndStation", bdEndStation);
            }
            // Longitude and latitude are stored in prefs as the bit pattern of a double;
            // longBitsToDouble turns them back into numbers before they become strings.
            params.put("lon", String.valueOf(Double.longBitsToDouble(prefs.lonitude().get())));
            params.put("lat", String.valueOf(Double.longBitsToDouble(prefs.latitude().get())));
            fc.getZhidaBusFinder(39).getBDRouteDetail(requestUrl, this, params);
        }
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            stopProgressDialog();
            if (searchType.equals("line") || searchType.equals("comment")) {
                ToastUtil.showShort("查询不到相关线路");
            } else {
                ToastUtil.showShort("查询不到相关站点");
            }
            return;
        }
        if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {


            List<DBStationModel> stationList = new ArrayList<>();

            List<BusLineResult> BLresultList = new ArrayList<BusLineResult>();

            int index = 0;
            int stationNum = 0;
            for (PoiInfo pi : poiResult.getAllPoi()) {
                // Bus and subway stations become station models, with the POI address stored as
                // their line names.
                if (pi.type == PoiInfo.POITYPE.BUS_STATION || pi.type == PoiInfo.POITYPE.SUBWAY_STATION) {
                    stationNum++;
                    DBStationModel stationModel = new DBStationModel();
                    stationModel.name = pi.name;
                    stationModel.lineNames = pi.address;
                    stationModel.latitude = pi.location.latitude;
                    stationModel.longitude = pi.location.longitude;
                    stationList.add(stationModel);
                }

                if (pi.type == PoiInfo.POITYPE.BUS_LINE || pi.type == PoiInfo.POITYPE.SUBWAY_LINE) {
                    index++;
                    // Lines already in lineDao go straight into dbList; the rest are searched, and
                    // their results arrive in onGetBusLineResult's line branch.
                    modelLine = lineDao.queryByBdid(pi.uid);
                    if (modelLine != null) {
                        dbList.add(modelLine);
                    } else {
                        mBusLineSearch = BusLineSearch.newInstance();
                        mBusLineSearch.setOnGetBusLineSearchResultListener(this);
                        mBusLineSearch.searchBusLine(new BusLineSearchOption().city(prefs
                                .city().get()).uid(pi.uid));
                    }
                }
            }
            // Both branches give lineNum the value of index.
            if (index == 0) {
                lineNum = 0;
            } else {
                lineNum = index;
            }
            DataMemoryInstance.getInstance().searchStationList = stationList;


            System.out.println("searchType====" + searchType);
            switch (searchType) {
                case "line":
                    System.out.println("searchType====line");
                    if (lineNum == 0) {
                        stopProgressDialog();
                        ToastUtil.showShort("查询不到相关线路");
                        break;
                    }
                    // The detail screen opens here only when every line came from lineDao;
                    // otherwise the last search result opens it through doUi.
                    if (dbList.size() == lineNum) {
                        stopProgressDialog();
                        DataMemoryInstance.getInstance().searchLineList = dbList;
                        LineDetailActivity_.intent(this).start();
                    }
                    break;
                default:
                    break;
            }
        } else {
            ToastUtil.showShort("查询不到相关线路");
            stopProgressDialog();
        }

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears collected line models on each resume, so a new line search counts from zero when
        // the user comes back from the detail screen.
        dbList.clear();
    }

    @Override
    public void transitStationViewOnClick(List<JsonBDRouteShowData> lineShowList, String stationName) {
        this.stationName = stationName;
        if (lineShowList != null && lineShowList.size() > 0) {
            if (lineShowList.size() == 1) {
                searchLine(lineShowList.get(0).getBdName(), lineShowList.get(0).getBdEndStation());
            } else {
                listDialog(lineShowList);
            }
        }
    }

    /**
     * "pic" shares the image file, which the caller must have written first. "url" shares a title,
     * text, link and image address for the app, and any other value does nothing.
     */
    private void showShare(final String type) {
        if (!FastDoubleClickUtil.isFastDoubleClick()) {
            OnekeyShare oks = new OnekeyShare();
            //关闭sso授权
            oks.disableSSOWhenAuthorize();

            //分享本地图片
            if (type.equalsIgnoreCase("pic")) {
                oks.setImagePath(Environment.getExternalStorageDirectory() + "/换乘方案.png");//确保SDcard下面存在此张图片
                oks.setCallback(new PlatformActionListener() {

                    @Override
                    public void onError(Platform arg0, int arg1, Throwable arg2) {
                        ToastUtil.showShort(R.string.ssdk_oks_share_failed);

                    }

                    @Override
                    public void onComplete(Platform platform, int arg1,
                                           HashMap<String, Object> arg2) {

                        String name = platform.getName();
                        if ("Wechat".equals(name)
                                || "WechatMoments".equals(name)
                                || "WechatFavorite".equals(name)
                                || "SinaWeibo".equals(name)
                                || "QQ".equals(name)) {
                            ToastUtil.showShort(R.string.ssdk_oks_share_completed);
                        }
                    }

                    @Override
                    public void onCancel(Platform arg0, int arg1) {
                        ToastUtil.showShort(R.string.ssdk_oks_share_canceled);
                    }
                });
                // 启动分享GUI
                oks.show(this);
            } else if (type.equalsIgnoreCase("url")) {

                oks.setTitle("大连交通出行App");
                oks.setTitleUrl("http://download.example/download.php?filename=download/app/dalian-chuxingtong.apk");
                oks.setText("一款查看实时公交信息，帮助市民出行便捷的App。");
                oks.setUrl("http://download.example/download.php?filename=download/app/dalian-chuxingtong.apk");
                oks.setImageUrl("http://download.example/download.php?filename=download/app/dalian_icon.png");
                oks.setCallback(new PlatformActionListener() {

                    @Override
                    public void onError(Platform arg0, int arg1, Throwable arg2) {
                        ToastUtil.showShort(R.string.ssdk_oks_share_failed);

                    }

                    @Override
                    public void onComplete(Platform platform, int arg1,
                                           HashMap<String, Object> arg2) {

                        String name = platform.getName();
                        if ("Wechat".equals(name)
                                || "WechatMoments".equals(name)
                                || "WechatFavorite".equals(name)
                                || "SinaWeibo".equals(name)
                                || "QQ".equals(name)) {
                            ToastUtil.showShort(R.string.ssdk_oks_share_completed);
                        }
                    }

                    @Override
                    public void onCancel(Platform arg0, int arg1) {
                        ToastUtil.showShort(R.string.ssdk_oks_share_canceled);
                    }
                });
                // 启动分享GUI
                oks.show(this);
            }

        }
    }

    /**
     * Reuses a two-button dialog layout: the first button shares the app link and the second
     * shares the current page. Tapping outside does not close it.
     */
    private void showShareDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.tixing_dialog, null, false);
        final android.support.v7.app.AlertDialog builder = new android.support.v7.app.AlertDialog.Builder(this).setView(view).create();
        builder.setCanceledOnTouchOutside(false);

        TextView titleTxt = (TextView) view.findViewById(R.id.title_tv);
        titleTxt.setText("分享");

        Button shangche = (Button) view.findViewById(R.id.btn_shangche);
        shangche.setText("App下载地址");

        Button xiache = (Button) view.findViewById(R.id.btn_xiache);
        xiache.setText("当前页面");

        TextView qxBtn = (TextView) view.findViewById(R.id.txt_cancle);

        shangche.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare("url");
                builder.dismiss();
            }
        });

        xiache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Renders the page to the file before sharing so the image path points at the
                // current plan.
                getBitmapByView(scrollview);
                showShare("pic");
                builder.dismiss();
            }
        });

        qxBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        builder.show();
    }


}
