/*
 * Shows a three-tab list screen: tab 0 lists scenic spots queried with the stored position, tab 1
 * lists recommended tour lines and tab 2 lists tour routes. Each tab tap in onClick clears the
 * data lists, installs a fresh adapter, restyles the tab icons for the current theme and asks
 * FinderController for data. The finder answers through onFindDataCallBack, which fills whichever
 * adapter the active tab just installed. The shared field currentPosition records the active tab,
 * so a list-item click reads the matching data list and opens the matching detail screen.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.controller.FinderController;
import com.dratatix.heb.zhidabustravel.db.DataMemoryInstance;
import com.dratatix.heb.zhidabustravel.finder.FinderCallBack;
import com.dratatix.heb.zhidabustravel.model.json.FindRouteData;
import com.dratatix.heb.zhidabustravel.model.json.FindRouteResult;
import com.dratatix.heb.zhidabustravel.model.json.JsonTourBusData;
import com.dratatix.heb.zhidabustravel.model.json.JsonTourBusResult;
import com.dratatix.heb.zhidabustravel.model.json.JsonTourLineData;
import com.dratatix.heb.zhidabustravel.model.json.JsonTourLineResult;
import com.dratatix.heb.zhidabustravel.ui.adapter.CustomSecnicListAdapter;
import com.dratatix.heb.zhidabustravel.ui.adapter.RecommendSecnicListAdapter;
import com.dratatix.heb.zhidabustravel.ui.adapter.TourLineListAdapter;
import com.dratatix.heb.zhidabustravel.util.FastDoubleClickUtil;
import com.dratatix.heb.zhidabustravel.util.Prefs_;
import com.dratatix.heb.zhidabustravel.util.ToastUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.annotations.sharedpreferences.Pref;

@WindowFeature(Window.FEATURE_NO_TITLE)
@EActivity(R.layout.fragment_scenic)
public class ScenicActivity  extends TopBaseActivity implements View.OnClickListener, FinderCallBack {

    /**
     * Issues every network request here; the number given to getZhidaBusFinder comes back as
     * findInterface in the callbacks, which is how responses are told apart.
     */
    @Bean
    FinderController fc;

    @ViewById
    ListView secninListView;

    /**
     * These adapters are recreated on every tab switch. The callback writes into whichever one is
     * in the field, so each must be created before its response arrives.
     */
    CustomSecnicListAdapter adapter;
    RecommendSecnicListAdapter recommendAdapter;
    TourLineListAdapter tourRouteListAdapter;
    @ViewById
    ImageView image1,image2,iv_l,iv_2,iv_3;
    @Pref
    Prefs_ prefs;
    @ViewById
    ImageView empty;
    @ViewById
    RelativeLayout aroundParentRL;
    @ViewById
    Button btn;
    Handler mHandler = new Handler();

    /**
     * Active tab: 0 for scenic spots, 1 for recommended lines, 2 for tour routes. It is set in
     * onClick and read by the list-item click handler.
     */
    private int currentPosition = 0;
    /**
     * Each list is replaced by the response list in onFindDataCallBack, so an item click indexes
     * the same list the adapter was given.
     */
    private List<JsonTourBusData> tourBusDataList = new ArrayList<>();
    private List<JsonTourLineData> tourLineDataList = new ArrayList<>();
    private List<FindRouteData> findRouteList = new ArrayList<>();
    private Context mContext;


    @Override
    public void onResume() {
        super.onResume();
    }

    @AfterViews
    void afterViews() {

        mContext = this;

        // Clears the station search list held in the DataMemoryInstance singleton each time the
        // screen is built.
        DataMemoryInstance.getInstance().searchStationList = null;
        iv_l.setOnClickListener(this);
        iv_2.setOnClickListener(this);
        iv_3.setOnClickListener(this);
        image1.setOnClickListener(this);
        image2.setOnClickListener(this);
        btn.setOnClickListener(this);
        tourBusDataList.clear();
        tourLineDataList.clear();
        findRouteList.clear();
        setTitleText("旅游公交行");
        init();

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, 300);

        // Reports a menu click with menu id 006 for the Android client. The reply comes back with
        // interface id 46, which no case in onFindDataCallBack handles, so the reply only closes
        // the progress dialog.
        final String url = "http://203.0.113.14:48808/busQInterface/v1.0/statMenuClick";
        Map<String, Object> map = new HashMap<>();
        map.put("menuId","006");
        map.put("clientType","Android");
        fc.getZhidaBusFinder(46).statMenuClick(url,this,map);

    }

    /**
     * Starts loading tab 0 first, then installs the item click handler. The final
     * showCustom(false) puts a new adapter in the field, and the tab 0 response fills that newer
     * adapter.
     */
    private void init(){
        initData();
        secninListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // FastDoubleClickUtil drops rapid repeat taps, so one tap opens one detail screen.
                if(!FastDoubleClickUtil.isFastDoubleClick()){
                    switch (currentPosition){
                        case 0:
                            //旅游公交
                            try {
                                JsonTourBusData tourBusData = tourBusDataList.get(position);
                                ScenicDetailActivity_.intent(mContext).extra("tourBusData",tourBusData).start();
                            }catch (Exception e){
                                CrashReport.postCatchedException(e);
                            }
                            break;
                        case 1:
                            //公交推荐
                            try {
                                JsonTourLineData tourLineData = tourLineDataList.get(position);
                                TourLineDetailActivity_.intent(mContext).extra("tourLineData",tourLineData).start();
                            }catch (Exception e){
                                // On this tab a failure also requests the tour lines again, so the
                                // list can be refilled.
                                CrashReport.postCatchedException(e);
                                initData2();
                            }

                            break;
                        case 2:
                            //旅游路线
                            try {
                                FindRouteData routeData = findRouteList.get(position);
                                // Route detail is opened with a plain Intent. The numeric id is
                                // sent as text, so id 12 becomes "12", and the route direction is
                                // sent with it.
                                Intent tourRouteIntent = new Intent(mContext, LineDetailActivity_.class);
                                tourRouteIntent.putExtra("routeId",String.valueOf(routeData.getId()));
                                tourRouteIntent.putExtra("direction",routeData.getDirection());
                                startActivity(tourRouteIntent);
                            }catch (Exception e){
                                CrashReport.postCatchedException(e);
                            }
                            break;
                        default:
                            break;
                    }
                }

            }
        });
        showCustom(false);

    }

    /**
     * Highlights tab 0, then installs a new custom adapter. The flag goes straight to the adapter
     * constructor, and every call in this class passes false.
     */
    private void showCustom(boolean ischeck) {
        changeCustomStyle();
        adapter = new CustomSecnicListAdapter(mContext,ischeck);
        secninListView.setAdapter(adapter);
    }

    private void showRecommend() {
        changeRecommendStyle();
        recommendAdapter = new RecommendSecnicListAdapter(mContext);
        secninListView.setAdapter(recommendAdapter);
    }

    /**
     * Unlike the other tabs, this method builds its request itself. It sends an empty search
     * condition, the stored position and tourLine 1 as interface 33.
     */
    private void showTourRoute() {
        changeRoutStyle();
        startProgressDialog();

        tourRouteListAdapter = new TourLineListAdapter(mContext,0);
        secninListView.setAdapter(tourRouteListAdapter);
        final String url = "http://203.0.113.14:48808/busQInterface/v1.0/findRoute";
        Map<String, Object> map = new HashMap<>();
        map.put("condition","");
        // Coordinates are kept in prefs as raw long bits. longBitsToDouble turns them back into
        // the double, which is sent as decimal text, so a longitude of 126.63 is sent as "126.63".
        map.put("lon",String.valueOf(Double.longBitsToDouble(prefs.lonitude().get())));
        map.put("lat",String.valueOf(Double.longBitsToDouble(prefs.latitude().get())));
        map.put("tourLine",1);
        fc.getZhidaBusFinder(33).getFindRoute(url,this,map);
    }

    /**
     * Used for the first load: installs the tab 0 adapter before requesting, so the callback has
     * an adapter to fill.
     */
    void initData(){
        showCustom(false);
        initData1();
    }

    /**
     * 旅游公交
     */
    void initData1(){
        // The dialog is closed by either callback: after a delay on success, or at once on
        // failure.
        startProgressDialog();
        final String url = "http://203.0.113.14:48808/busQInterface/v1.0/getScenicSpot";
        Map<String, String> map = new HashMap<>();
        map.put("lon", String.valueOf(Double.longBitsToDouble(prefs.lonitude().get())));
        map.put("lat", String.valueOf(Double.longBitsToDouble(prefs.latitude().get())));
        fc.getZhidaBusFinder(30).getScenicSpot(url,this,map);
    }

    /**
     * 公交推荐
     */
    void initData2(){
        startProgressDialog();
        final String url = "http://203.0.113.14:48808/busQInterface/v1.0/getTourLine";
        Map<String, String> map = new HashMap<>();
        // Tour lines are requested with an empty parameter map, while tabs 0 and 2 send the
        // position.
        fc.getZhidaBusFinder(31).getTourLine(url,this,map);
    }

    /**
     * Dispatches on the id passed to getZhidaBusFinder. Ids 30, 31 and 33 each fill their own
     * tab's list and adapter, and any other id skips the switch. The progress dialog closes 800 ms
     * later whatever the id.
     */
    @Override
    public void onFindDataCallBack(int findInterface, Object result) {
        // 在这里处理数据
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopProgressDialog();
            }
        }, 800);

        switch (findInterface){
            case 30: // scenic spots
                JsonTourBusResult tourBusResult = (JsonTourBusResult) result;
                // The response list replaces the field. If it is empty, the empty image is shown
                // and the empty list is still passed to the adapter, so old rows disappear.
                tourBusDataList = tourBusResult.responseBody.data.news;

                if(!tourBusDataList.isEmpty()){
                    showEmpty(false);
                    adapter.setDatas(tourBusDataList);
                }else {
                    showEmpty(true);
                    tourBusDataList.clear();
                    adapter.setDatas(tourBusDataList);
                }

                break;
            case 31: // tour lines
                JsonTourLineResult tourLineResult = (JsonTourLineResult) result;
                tourLineDataList = tourLineResult.responseBody.data.news;

                if(!tourLineDataList.isEmpty()){
                    showEmpty(false);
                    recommendAdapter.setDatas(tourLineDataList);
                }else {
                    showEmpty(true);
                    tourLineDataList.clear();
                    recommendAdapter.setDatas(tourLineDataList);
                }

                break;
            case 33: // tour routes
                FindRouteResult tourRouteResult = (FindRouteResult) result;
                findRouteList = tourRouteResult.responseBody.data.data;

                if(!findRouteList.isEmpty()){
                    showEmpty(false);
                    // Besides the list, the route adapter also gets the controller and the prefs.
                    tourRouteListAdapter.setDatas(findRouteList,fc,prefs);
                }else {
                    showEmpty(true);
                    findRouteList.clear();
                    tourRouteListAdapter.setDatas(findRouteList,fc,prefs);
                }

                break;
        }
    }

    @Override
    public void onFailedCallBack(int findInterface, Object result) {
        stopProgressDialog();
        showEmpty(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_l:
                // Every tab switch clears all three lists before loading, so the item click cannot
                // index another tab's data.
                tourBusDataList.clear();
                tourLineDataList.clear();
                findRouteList.clear();
                showCustom(false);
                initData1();
                currentPosition = 0;
                // The button is shown only while image1 displays image1_1. Drawables are compared
                // by their ConstantState, which matches when both come from the same resource.
                if(image1.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.mipmap.image1_1).getConstantState())){
                    btn.setVisibility(View.VISIBLE);
                }else{
                    btn.setVisibility(View.GONE);
                }

                break;
            case R.id.iv_2:
                tourBusDataList.clear();
                tourLineDataList.clear();
                findRouteList.clear();
                showRecommend();
                initData2();
                currentPosition = 1;
                btn.setVisibility(View.GONE);
                break;
            case R.id.iv_3:
                tourBusDataList.clear();
                tourLineDataList.clear();
                findRouteList.clear();
                currentPosition = 2;
                btn.setVisibility(View.GONE);
                showTourRoute();
                break;
            case R.id.image1:
                // image1 opens StationA2 only while it shows image1_0; otherwise the tap does
                // nothing.
                if(image1.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.mipmap.image1_0).getConstantState())){
                    mContext.startActivity(new Intent(mContext,StationA2.class));
                }
                break;
            case R.id.image2:
                mContext.startActivity(new Intent(mContext, StationA0.class));
                break;
            case R.id.btn:
                // Collects the positions whose flag in the adapter's ischeck map is true.
                // StationA1 opens only if at least one is checked: {0=false, 2=true} gives keys
                // [2] and opens it, while all false shows a toast asking the user to choose a
                // spot.
                Map<Integer, Boolean> map = adapter.ischeck;
                List<Integer> keys = new ArrayList<>();
                for (Integer key : map.keySet()) {
                    if(map.get(key)){
                        keys.add(key);
                    }
                }
                if(map!=null){
                    if(map.size()>0&&keys.size()>0){
                        mContext.startActivity(new Intent(mContext,StationA1.class));
                    }else{
                        ToastUtil.showLong("请选择景点");
                    }




                }
                break;
        }
    }

    /**
     * Marks tab 0 as selected using the icon set for the stored theme "d", "r" or "b". Any other
     * theme value leaves the icons unchanged.
     */
    private void changeCustomStyle(){
        switch (prefs.currentTheme().get()){
            case "d":
                iv_l.setImageResource(R.mipmap.custom_sel);
                iv_2.setImageResource(R.mipmap.recommend_nor);
                iv_3.setImageResource(R.mipmap.tour_route_nor);
                break;
            case "r":
                iv_l.setImageResource(R.mipmap.custom_sel_red);
                iv_2.setImageResource(R.mipmap.recommend_nor_red);
                break;
            case "b":
                iv_l.setImageResource(R.mipmap.custom_sel_blue);
                iv_2.setImageResource(R.mipmap.recommend_nor_blue);
                iv_3.setImageResource(R.mipmap.tour_route_nor_blue);
                break;
        }
    }

    /**
     * Same theme switch as above, with tab 1 marked as selected.
     */
    private void changeRecommendStyle(){
        switch (prefs.currentTheme().get()){
            case "d":
                iv_l.setImageResource(R.mipmap.custom_nor);
                iv_2.setImageResource(R.mipmap.recommend_sel);
                iv_3.setImageResource(R.mipmap.tour_route_nor);
                break;
            case "r":
                iv_l.setImageResource(R.mipmap.custom_nor_red);
                iv_2.setImageResource(R.mipmap.recommend_sel_red);
                break;
            case "b":
                iv_l.setImageResource(R.mipmap.custom_nor_blue);
                iv_2.setImageResource(R.mipmap.recommend_sel_blue);
                iv_3.setImageResource(R.mipmap.tour_route_nor_blue);
                break;
        }
    }

    /**
     * Same theme switch, with tab 2 marked as selected.
     */
    private void changeRoutStyle(){
        switch (prefs.currentTheme().get()){
            case "d":
                iv_l.setImageResource(R.mipmap.custom_nor);
                iv_2.setImageResource(R.mipmap.recommend_nor);
                iv_3.setImageResource(R.mipmap.tour_route_sel);
                break;
            case "r":
                iv_l.setImageResource(R.mipmap.custom_nor_red);
                iv_2.setImageResource(R.mipmap.recommend_nor_red);
                break;
            case "b":
                iv_l.setImageResource(R.mipmap.custom_nor_blue);
                iv_2.setImageResource(R.mipmap.recommend_nor_blue);
                iv_3.setImageResource(R.mipmap.tour_route_sel_blue);
                break;
        }
    }

    /**
     * When the list is empty, shows the empty image on a white background. Otherwise it hides the
     * image and restores the list background color.
     */
    private void showEmpty(boolean isShow) {
        if(isShow){
            aroundParentRL.setBackgroundColor(getResources().getColor(R.color.white));
            empty.setVisibility(View.VISIBLE);
        }else {
            aroundParentRL.setBackgroundColor(getResources().getColor(R.color.list_bg_color));
            empty.setVisibility(View.GONE);
        }

    }

}
