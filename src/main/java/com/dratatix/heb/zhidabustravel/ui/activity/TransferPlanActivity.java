/*
 * Shows bus, car and walking route plans between a start and an end point using the Baidu route
 * search SDK, and lets the user swap the ends or open a plan's details. Start and end come from
 * DataMemoryInstance, with saved preferences as the fallback, and each of the three searches runs
 * on its own RoutePlanSearch. Each result callback stores its route lines in DataMemoryInstance
 * and sets a ready flag. Once all three flags are set, initData builds the list texts and adapters
 * on a background thread. initViews then shows the selected mode on the UI thread. The per-mode
 * text lists stay in three maps so a tapped row can be passed to TransferDetailActivity_.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.db.DataMemoryInstance;
import com.dratatix.heb.zhidabustravel.ui.adapter.TransferPlanListAdapter;
import com.dratatix.heb.zhidabustravel.util.AndroidUtil;
import com.dratatix.heb.zhidabustravel.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabustravel.util.FastDoubleClickUtil;
import com.dratatix.heb.zhidabustravel.util.Prefs_;
import com.dratatix.heb.zhidabustravel.util.StringUtil;
import com.dratatix.heb.zhidabustravel.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * AndroidAnnotations generates the TransferPlanActivity_ subclass that inflates
 * activity_transfer_plan, hides the title bar, injects views and preferences and wires the click
 * handlers by matching ids to field and method names.
 */
@EActivity(R.layout.activity_transfer_plan)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class TransferPlanActivity extends TopBaseActivity implements OnGetRoutePlanResultListener {

    private static final String TAG = "TransferPlanActivity";
    /**
     * Injected by id after the layout is set, so these views are null until afterViews runs.
     */
    @ViewById
    TextView startName, endName;

    @ViewById
    ListView planList;

    @ViewById
    ImageView empty, transitBtn, driveBtn, walkBtn;

    /**
     * Generated preference accessor; it supplies text size, theme, city and the saved start and
     * end names and coordinates.
     */
    @Pref
    Prefs_ prefs;

    /**
     * Points only at the most recently created search; every live instance is tracked in mSearches
     * so all of them can be destroyed.
     */
    private RoutePlanSearch mRoutePlanSearch = null;
    /**
     * Each search is destroyed and the list cleared in releaseSearches, called before a new round
     * of searches and in onDestroy.
     */
    private List<RoutePlanSearch> mSearches = new ArrayList<>();
    /**
     * Swapped together by changeStation; both must be non-null and different before any search
     * starts.
     */
    private LatLng startLocation;
    private LatLng endLocation;
    /**
     * Scratch holder used only for the start/end swap.
     */
    private LatLng temp;

    /**
     * Mode whose list is on screen; planList maps it to the "transit", "drive" or "walk" key of
     * the maps.
     */
    Select select;

    private PlanNode startNode;
    private PlanNode endNode;
    private String startStr, endStr;

    /**
     * Fare passed to the detail screen; it is also reused as the per-line accumulator inside
     * initData.
     */
    private int price;

    /**
     * Copied from DataMemoryInstance in initData; a null list makes that mode's tab show the empty
     * view.
     */
    private List<TransitRouteLine> transitLines;
    private List<DrivingRouteLine> driveLines;
    private List<WalkingRouteLine> walkLines;

    /**
     * Built in initData; an adapter stays unset when its mode has no lines.
     */
    private TransferPlanListAdapter transitAdapter;
    private TransferPlanListAdapter driveAdapter;
    private TransferPlanListAdapter walkAdapter;

    /**
     * Scratch lists refilled for each mode in turn, so after initData they refer to the last mode
     * built; the maps below keep the per-mode copies.
     */
    private List<String> nameList;//方案名称
    private List<String> descList;//时间
    private List<String> descDetailList;
    private List<Integer> priceList;//每套方案的总价格

    /**
     * Filled only for transit, where they pick the fastest, least-walking and fewest-ride plans.
     */
    private List<Integer> timeList;//耗时列表
    private List<Integer> distanceList;//步行距离列表
    private List<Integer> numList;//交乘次数

    /**
     * Keyed by "transit", "drive" and "walk"; an entry exists only once that mode has been built.
     */
    private Map<String,List<String>> nameListMap = new HashMap<>();
    private Map<String,List<String>> descListMap = new HashMap<>();
    private Map<String,List<String>> descDetailMap = new HashMap<>();

    //判断三种交通工具方案数据是否获取到
    private boolean isTransitReady = false;
    /**
     * Set by the three result callbacks; changeStation clears all three before starting new
     * searches so the next round waits for fresh results.
     */
    private boolean isDriveReady = false;
    private boolean isWalkReady = false;

    /**
     * index is the mode number handed to TransferPlanListAdapter: Transit 0, Drive 1, Walking 2.
     */
    public static enum Select
    {
        Transit(0),Drive(1),Walking(2);
        public int index;
        Select(int index)
        {
            this.index = index;
        }
    }

    /**
     * Runs once after view injection. It resolves the endpoints, fills the two name labels and
     * starts the three searches; the results arrive later through the listener methods.
     */
    @AfterViews
    void afterViews() {
        select = Select.Transit;
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(),titleName,20.0F);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(),rightBtn,14.0F);
        setTitleText(R.string.transfer_plan);
        // Values from DataMemoryInstance win, and the saved preferences are read only when a value
        // is null or empty.
        startLocation = DataMemoryInstance.getInstance().startLatLan;
        endLocation = DataMemoryInstance.getInstance().endLatLan;
        startStr = DataMemoryInstance.getInstance().startAddress;
        endStr = DataMemoryInstance.getInstance().endAddress;

        if (startStr == null || "".equals(startStr)) {
            startStr = prefs.startName().get();
        }
        if (endStr == null || "".equals(endStr)) {
            endStr = prefs.endName().get();
        }

        // Coordinates are saved as the raw bits of a double in a long preference, so they are
        // turned back with Double.longBitsToDouble.
        if (startLocation == null) {
            startLocation = new LatLng(Double.longBitsToDouble(prefs.startLatLocation().get()), Double.longBitsToDouble(prefs.startLongLocation().get()));
        }
        if (endLocation == null) {
            endLocation = new LatLng(Double.longBitsToDouble(prefs.endLatLocation().get()), Double.longBitsToDouble(prefs.endLongLocation().get()));
        }

        startName.setText(handleNameStr(startStr));
        // A non-empty "posName" extra changes only the end label; the search still uses
        // endLocation.
        String posName = getIntent().getStringExtra("posName");
        if (posName != null && posName.length() > 0) {
            endName.setText(handleNameStr(posName));
        } else {
            endName.setText(handleNameStr(endStr));
        }

        // Without a network no search starts and the progress dialog is never shown, so the list
        // stays as laid out.
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
        } else {
            startProgressDialog("正在搜索...");

            // The same two nodes feed all three searches, and only the transit search is limited
            // to the saved city.
            startNode = PlanNode.withLocation(startLocation);
            endNode = PlanNode.withLocation(endLocation);
            // A separate RoutePlanSearch per mode, each registering this activity as its listener,
            // so the three requests run side by side.
            mRoutePlanSearch = RoutePlanSearch.newInstance();
            mRoutePlanSearch.setOnGetRoutePlanResultListener(this);
            mSearches.add(mRoutePlanSearch);
            mRoutePlanSearch.transitSearch((new TransitRoutePlanOption())
                    .city(prefs.city().get())
                    .from(startNode)
                    .to(endNode));

            //驾车
            mRoutePlanSearch = RoutePlanSearch.newInstance();
            mRoutePlanSearch.setOnGetRoutePlanResultListener(this);
            mSearches.add(mRoutePlanSearch);
            DrivingRoutePlanOption drivingOption = new DrivingRoutePlanOption();
            drivingOption.from(startNode);
            drivingOption.to(endNode);
            mRoutePlanSearch.drivingSearch(drivingOption);

            //步行
            mRoutePlanSearch = RoutePlanSearch.newInstance();
            mRoutePlanSearch.setOnGetRoutePlanResultListener(this);
            mSearches.add(mRoutePlanSearch);
            WalkingRoutePlanOption walkingRoutePlanOption = new WalkingRoutePlanOption();
            walkingRoutePlanOption.from(startNode);
            walkingRoutePlanOption.to(endNode);
            mRoutePlanSearch.walkingSearch(walkingRoutePlanOption);
        }
    }

    /**
     * Per-line accumulators kept as fields; initData resets them at the start of each route line.
     */
    private int time;
    private int walk;
    private int distance;
    private int station;
    private int num;//交乘次数

    /**
     * Runs on a background thread, started by showTransferPlan once all three results are in. It
     * turns the stored route lines into list texts and adapters, then hands off to initViews.
     */
    @Background
    void initData() {

        //设置数据源
        transitLines = DataMemoryInstance.getInstance().transitRouteLines;
        // A null transit list leaves the text lists null and builds no transit adapter and no
        // "transit" map entries.
        if (transitLines == null) {
            nameList = null;
            descList = null;
            descDetailList = null;
            priceList = null;
        } else {
            nameList = new ArrayList<String>();
            descList = new ArrayList<String>();
            descDetailList = new ArrayList<String>();
            priceList = new ArrayList<Integer>();
            timeList = new ArrayList<Integer>();
            distanceList = new ArrayList<Integer>();
            numList =  new ArrayList<Integer>();
            // Each transit line yields one row, so the name, desc, detail, price, time, distance
            // and num lists keep the same index as transitLines.
            for (TransitRouteLine line : transitLines) {
                time = 0;
                station = 0;
                walk = 0;
                num = 0;
                price = 0;
                // Collects the ride names of one plan joined by arrows.
                StringBuffer n = new StringBuffer();

                List<TransitRouteLine.TransitStep> steps = line.getAllStep();
                for (TransitRouteLine.TransitStep step : steps) {
                    // Walking steps add only to the walking distance; every other step is a ride
                    // that adds its zone price, passed stations and one to the ride count.
                    if (step.getStepType() == TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING) {
                        walk += step.getDistance();
                    } else {
                        price += step.getVehicleInfo().getZonePrice();
                        Log.d("route_dbg", step.getVehicleInfo().getZonePrice() + "");
                        station += step.getVehicleInfo().getPassStationNum();
                        ++num;
                        // The instruction text is cut to the line names, e.g. "乘坐1路(或2路),经过3站"
                        // becomes "1路(或2路)" after the split and "1路/2路" once the words and
                        // brackets are replaced.
                        String normal = step.getInstructions();
                        try {
                            normal = normal.split("\\,经过")[0];
                            normal = normal.replaceAll("乘坐","");
                            normal = normal.replaceAll("\\(","");
                            normal = normal.replaceAll("或","/");
                            normal = normal.replaceAll(",","/");
                            normal = normal.replaceAll("\\)","");
                        } catch (Exception e) {
                            normal = step.getVehicleInfo().getTitle();
                        }
                        // The first ride is appended bare and later rides get a "→" prefix, giving
                        // e.g. "1路→5路".
                        if (num == 1) {
                            n.append(normal);
                        } else {
                            n.append("→"+normal);
                        }

                    }
                }
                nameList.add(n.toString());
                // Duration divided by 60 with integer truncation, e.g. 1750 becomes "29分钟".
                time = line.getDuration();
                String tempTime = time / 60 + "分钟";
                descList.add(tempTime);

                descDetailList.add(station+"站 | 步行"+StringUtil.convertRice(walk));
                priceList.add(price);
                timeList.add(time);
                distanceList.add(walk);
                numList.add(num);
            }
            // Each loop keeps the index of the smallest value seen so far; with times [1800, 1200,
            // 1500] tx ends at 1, and indexOf means ties resolve to the first match.
            int dx = 0,tx = 0,nx = 0;
            for (int t : timeList) {
                if (t < timeList.get(tx)) {
                    tx = timeList.indexOf(t);
                }
            }
            for(int w : distanceList){
                if(w < distanceList.get(dx)){
                    dx = distanceList.indexOf(w);
                }
            }
            for(int k : numList){
                if(k < numList.get(nx)){
                    nx = numList.indexOf(k);
                }
            }
            // The three best indexes go to the adapter together with the rows.
            transitAdapter = new TransferPlanListAdapter(this,nameList,descList,descDetailList,tx,dx,nx,Select.Transit.index);
            // Stores the list references, so later reassignments of nameList etc. do not alter the
            // transit entries.
            nameListMap.put("transit",nameList);
            descListMap.put("transit",descList);
            descDetailMap.put("transit",descDetailList);
        }

        //驾车
        driveLines = DataMemoryInstance.getInstance().driveRouteLines;
        // Unlike transit, an empty driving list is skipped here as well as a null one.
        if (driveLines != null && driveLines.size() > 0) {

            nameList = new ArrayList<String>();
            descList = new ArrayList<String>();
            descDetailList = new ArrayList<String>();

            for (DrivingRouteLine line : driveLines) {
                time = 0;
                distance = 0;
                // Rows are labelled by their 1-based position, e.g. "方案 1", "方案 2".
                nameList.add("方案 " + (driveLines.indexOf(line) + 1));
                time = line.getDuration();
                distance = line.getDistance();
                String tempTime = time / 60 + "分钟";
                descList.add(tempTime);
                // Metres shown as kilometres with one decimal, e.g. 12345 becomes "12.3公里".
                descDetailList.add(String.format("%.1f", distance / 1000.0) + "公里");
            }
            driveAdapter = new TransferPlanListAdapter(this, nameList, descList, descDetailList, Select.Drive.index);

            nameListMap.put("drive",nameList);
            descListMap.put("drive",descList);
            descDetailMap.put("drive",descDetailList);
        }

        //步行
        walkLines = DataMemoryInstance.getInstance().walkRouteLines;
        // Built the same way as driving, except every row gets the same label.
        if (walkLines != null && walkLines.size() > 0) {
            nameList = new ArrayList<String>();
            descList = new ArrayList<String>();
            descDetailList = new ArrayList<String>();
            for (WalkingRouteLine line : walkLines) {
                time = 0;
                distance = 0;
                nameList.add("方案 1");
                time = line.getDuration();
                distance = line.getDistance();
                String tempTime = time / 60 + "分钟";
                descList.add(tempTime);
                descDetailList.add(String.format("%.1f", distance / 1000.0) + "公里");
            }
            walkAdapter = new TransferPlanListAdapter(this, nameList, descList, descDetailList,Select.Walking.index);
            nameListMap.put("walk",nameList);
            descListMap.put("walk",descList);
            descDetailMap.put("walk",descDetailList);
        }
        // Switches to the UI thread to show the lists; views must not be touched from this
        // background method.
        initViews();
    }

    /**
     * Shows the currently selected mode only when transit lines exist; otherwise the views keep
     * their current state.
     */
    @UiThread
    void initViews() {
        if (transitLines != null) {
            if(select == Select.Drive){
                driveLayout();
            }else if(select == Select.Transit){
                transitLayout();
            }else{
                walkLayout();
            }
        }
    }

    /**
     * Ignores taps that FastDoubleClickUtil reports as too quick after the previous one.
     */
    @Click
    void changeBtn() {
        if (!FastDoubleClickUtil.isFastDoubleClick()) {
            changeStation();
        }
    }

    /**
     * Opens the detail screen for the tapped row, taking its name and texts from the selected
     * mode's map entries.
     */
    @ItemClick
    void planList(int position) {
        if (!FastDoubleClickUtil.isFastDoubleClick()) {
            String type = "";
            switch (select){
                case Transit:
                    type = "transit";
                    break;
                case Drive:
                    type = "drive";
                    break;
                case Walking:
                    type = "walk";
                    break;
                default:
                    break;
            }
            // No entry means that mode was never built, so nothing opens; the detail map is filled
            // together with these two.
            if(nameListMap.get(type) == null || descListMap.get(type) == null){
                return;
            }
            String name = nameListMap.get(type).get(position);
            String desc = descListMap.get(type).get(position);
            String descDetail = descDetailMap.get(type).get(position);

            // price changes only when the position is within priceList; otherwise the field keeps
            // its last value.
            if(priceList != null && priceList.size() > 0 && priceList.size() > position){
                price = priceList.get(position);
            }
            // The mode key and row index are passed along with the texts, and the detail screen
            // uses them to look up the route line.
            TransferDetailActivity_.intent(TransferPlanActivity.this)
                    .type(type)
                    .lineIndex(position)
                    .name(name)
                    .desc(desc)
                    .descDetail(descDetail)
                    .price(price)
                    .start();
        }
    }

    /**
     * Also called from initViews, so it both handles the tab tap and shows the default view once
     * data arrives.
     */
    @Click
    void transitLayout() {
        select = Select.Transit;
        if (transitLines == null) {
            planList.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
        } else {
            planList.setAdapter(transitAdapter);
            planList.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);
        }
        refreshTransit();
    }

    /**
     * Sets the three mode icons from the given drawable ids.
     */
    void setThemeChange(int transitRes,int driveRes,int walkRes,int transitTextRes,int driveTextRes,int walkTextRes){
        transitBtn.setImageResource(transitRes);
        driveBtn.setImageResource(driveRes);
        walkBtn.setImageResource(walkRes);
    }


    /**
     * Same as transitLayout for driving, but the icons are refreshed before the list is swapped.
     */
    @Click
    void driveLayout() {
        select = Select.Drive;
        refreshDrive();
        if (driveLines == null) {
            planList.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
        } else {
            planList.setAdapter(driveAdapter);
            planList.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the icon set for the saved theme key "d", "r" or "b"; any other key leaves the icons
     * as they are.
     */
    void refreshTransit(){
        switch (prefs.currentTheme().get()) {
            case "d":
                setThemeChange(R.mipmap.bus_sel,R.mipmap.car_nor,R.mipmap.walk_nor,R.color.around_sel_tc,R.color.around_tc,R.color.around_tc);
                break;
            case "r":
                setThemeChange(R.mipmap.bus_sel_red,R.mipmap.car_nor_red,R.mipmap.walk_nor_red,R.color.around_sel_tc,R.color.around_tc_red,R.color.around_tc_red);
                break;
            case "b":
                setThemeChange(R.mipmap.bus_sel_db,R.mipmap.car_nor_db,R.mipmap.walk_nor_db,R.color.around_sel_tc,R.color.around_tc_db,R.color.around_tc_db);
                break;
            default:
                break;
        }
    }
    void refreshDrive(){
        switch (prefs.currentTheme().get()) {
            case "d":
                setThemeChange(R.mipmap.bus_nor,R.mipmap.car_sel,R.mipmap.walk_nor,R.color.around_tc,R.color.around_sel_tc,R.color.around_tc);
                break;
            case "r":
                setThemeChange(R.mipmap.bus_nor_red,R.mipmap.car_sel_red,R.mipmap.walk_nor_red,R.color.around_tc_red,R.color.around_sel_tc,R.color.around_tc_red);
                break;
            case "b":
                setThemeChange(R.mipmap.bus_nor_db,R.mipmap.car_sel_db,R.mipmap.walk_nor_db,R.color.around_tc_db,R.color.around_sel_tc,R.color.around_tc_db);
                break;
            default:
                break;
        }
    }
    void refreshWalk(){
        switch (prefs.currentTheme().get()) {
            case "d":
                setThemeChange(R.mipmap.bus_nor,R.mipmap.car_nor,R.mipmap.walk_sel,R.color.around_tc,R.color.around_tc,R.color.around_sel_tc);
                break;
            case "r":
                setThemeChange(R.mipmap.bus_nor_red,R.mipmap.car_nor_red,R.mipmap.walk_sel_red,R.color.around_tc_red,R.color.around_tc_red,R.color.around_sel_tc);
                break;
            case "b":
                setThemeChange(R.mipmap.bus_nor_db,R.mipmap.car_nor_db,R.mipmap.walk_sel_db,R.color.around_tc_db,R.color.around_tc_db,R.color.around_sel_tc);
                break;
            default:
                break;
        }
    }

    /**
     * Walking counterpart of driveLayout.
     */
    @Click
    void walkLayout() {
        select = Select.Walking;
        refreshWalk();
        if (walkLines == null) {
            planList.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
        } else {
            planList.setAdapter(walkAdapter);
            planList.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);
        }
    }

    /**
     * 切换起点和终点地址
     */
    public void changeStation() {
        // The new endpoints are read from the labels, so a shortened name or a posName shown there
        // becomes the stored address.
        startStr = endName.getText().toString();
        endStr = startName.getText().toString();
        startName.setText("");
        endName.setText("");
        startName.setText(handleNameStr(startStr));
        endName.setText(handleNameStr(endStr));

        // Coordinates are swapped before validation, so they stay swapped even when a check below
        // stops the search.
        temp = startLocation;
        startLocation = endLocation;
        endLocation = temp;
        // Checks run in order: missing start, missing end, identical coordinates, then network,
        // and each shows one toast and stops.
        if (startLocation == null) {
            ToastUtil.showShort("请输入起点");
        } else if (endLocation == null) {
            ToastUtil.showShort("请输入终点");
        } else if ((startLocation.latitude == endLocation.latitude) && (startLocation.longitude == endLocation.longitude)) {
            ToastUtil.showShort("起点和终点不能相同");
        } else if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
        } else {
            startProgressDialog("正在搜索...");

            startNode = PlanNode.withLocation(startLocation);
            endNode = PlanNode.withLocation(endLocation);
            // Destroys the earlier search objects first, so their callbacks do not mix with the
            // new round.
            releaseSearches();
            // Clearing the flags makes showTransferPlan wait for all three new results before
            // rebuilding.
            isTransitReady = false;
            isDriveReady = false;
            isWalkReady = false;
            mRoutePlanSearch = RoutePlanSearch.newInstance();
            mRoutePlanSearch.setOnGetRoutePlanResultListener(this);
            mSearches.add(mRoutePlanSearch);
            mRoutePlanSearch.transitSearch((new TransitRoutePlanOption())
                    .city(prefs.city().get())
                    .from(startNode)
                    .to(endNode));

            //驾车
            mRoutePlanSearch = RoutePlanSearch.newInstance();
            mRoutePlanSearch.setOnGetRoutePlanResultListener(this);
            mSearches.add(mRoutePlanSearch);
            DrivingRoutePlanOption drivingOption = new DrivingRoutePlanOption();
            drivingOption.from(startNode);
            drivingOption.to(endNode);
            mRoutePlanSearch.drivingSearch(drivingOption);

            //步行
            mRoutePlanSearch = RoutePlanSearch.newInstance();
            mRoutePlanSearch.setOnGetRoutePlanResultListener(this);
            mSearches.add(mRoutePlanSearch);
            WalkingRoutePlanOption walkingRoutePlanOption = new WalkingRoutePlanOption();
            walkingRoutePlanOption.from(startNode);
            walkingRoutePlanOption.to(endNode);
            mRoutePlanSearch.walkingSearch(walkingRoutePlanOption);

            // The swapped names are written back only when a new search was actually started.
            DataMemoryInstance.getInstance().startAddress = startStr;
            DataMemoryInstance.getInstance().endAddress = endStr;
        }
    }

    /**
     * Called by each result callback, and proceeds only on the call that sets the last of the
     * three flags, so initData runs once per round of searches.
     */
    void showTransferPlan() {
        if (isTransitReady && isDriveReady && isWalkReady) {
            stopProgressDialog();
            initData();
        }
    }

    /**
     * Walking routes are stored on success; a null or failed result clears them so the walk tab
     * shows the empty view.
     */
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        isWalkReady = true;
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            DataMemoryInstance.getInstance().walkRouteLines = null;
        }

        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            DataMemoryInstance.getInstance().walkRouteLines = result.getRouteLines();
        }

        showTransferPlan();
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {
        // On a failed transit search any error other than start and end being too near immediately
        // hides the list and shows the empty view.
        isTransitReady = true;
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            DataMemoryInstance.getInstance().transitRouteLines = null;
            assert result != null;
            if (result.error != SearchResult.ERRORNO.ST_EN_TOO_NEAR) {
                planList.setVisibility(View.GONE);
                empty.setVisibility(View.VISIBLE);
            }

        }
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            DataMemoryInstance.getInstance().transitRouteLines = result.getRouteLines();
        }

        showTransferPlan();
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // Driving counterpart of the walking callback.
        isDriveReady = true;
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            DataMemoryInstance.getInstance().driveRouteLines = null;
        }
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            DataMemoryInstance.getInstance().driveRouteLines = result.getRouteLines();
        }

        showTransferPlan();
    }

    /**
     * content must be non-null; the longer literal is checked first so its leading part is removed
     * too, e.g. "中国辽宁省大连市X路" becomes "X路".
     */
    private String handleNameStr(String content) {
        String resultStr;
        if (content.contains("中国辽宁省大连市")) {
            resultStr = content.replace("中国辽宁省大连市", "");
        } else if (content.contains("辽宁省大连市")) {
            resultStr = content.replace("辽宁省大连市", "");
        } else {
            resultStr = content;
        }
        return resultStr;
    }

    /**
     * Destroys every search created so far and clears the list, so a second call does nothing.
     */
    private void releaseSearches() {
        for (RoutePlanSearch search : mSearches) {
            search.destroy();
        }
        mSearches.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the searches and clears the shared transfer data held in DataMemoryInstance
        // when the screen goes away.
        releaseSearches();
        DataMemoryInstance.getInstance().clearTransferData();
    }
}
