/*
 * Runs the transfer-search entry screen: the user picks a start and an end point, opens feature
 * shortcuts from a grid, reopens recent searches, and the Baidu navigation engine is set up.
 * afterViews builds the shortcut list from the theme and build flags, binds the grid and history,
 * fills the start from the saved location, then prepares the SDK folder and engine. Start and end
 * live in four fields, filled from SearchLocationActivity_ results, the saved location, a history
 * row or a swap. rightBtn and a history click check them and copy them into the DataMemoryInstance
 * singleton before calling the main activity's rightClick. Line lookups try the local LineDao
 * first, then the server through the FinderCallBack methods.
 */
package com.dratatix.heb.zhidabustravel.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BNaviSettingManager;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.dratatix.heb.zhidabustravel.BuildConfig;
import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.controller.FinderController;
import com.dratatix.heb.zhidabustravel.db.DataMemoryInstance;
import com.dratatix.heb.zhidabustravel.db.dao.LineDao;
import com.dratatix.heb.zhidabustravel.db.dao.PBusHistoryDao;
import com.dratatix.heb.zhidabustravel.db.dao.impl.LineDaoImpl;
import com.dratatix.heb.zhidabustravel.db.dao.impl.PBusHistoryDaoImpl;
import com.dratatix.heb.zhidabustravel.finder.FinderCallBack;
import com.dratatix.heb.zhidabustravel.model.ModelUtil;
import com.dratatix.heb.zhidabustravel.model.NavInfo;
import com.dratatix.heb.zhidabustravel.model.NavLinkEnum;
import com.dratatix.heb.zhidabustravel.model.db.DBLineModel;
import com.dratatix.heb.zhidabustravel.model.db.DBPBusHistoryModel;
import com.dratatix.heb.zhidabustravel.model.json.FindRouteResult;
import com.dratatix.heb.zhidabustravel.model.json.JsonBaseModel;
import com.dratatix.heb.zhidabustravel.model.json.JsonLineResult;
import com.dratatix.heb.zhidabustravel.model.post.PostLineModel;
import com.dratatix.heb.zhidabustravel.ui.activity.CollectListActivity_;
import com.dratatix.heb.zhidabustravel.ui.activity.EvaluateActivity_;
import com.dratatix.heb.zhidabustravel.ui.activity.GuideActivity;
import com.dratatix.heb.zhidabustravel.ui.activity.LocationActivity_;
import com.dratatix.heb.zhidabustravel.ui.activity.LoginActivity_;
import com.dratatix.heb.zhidabustravel.ui.activity.SatisfactionActivity_;
import com.dratatix.heb.zhidabustravel.ui.activity.SearchLineActivity_;
import com.dratatix.heb.zhidabustravel.ui.activity.SearchLocationActivity_;
import com.dratatix.heb.zhidabustravel.ui.activity.StationListSearchActivity_;
import com.dratatix.heb.zhidabustravel.ui.adapter.PBusHistoryListAdapter;
import com.dratatix.heb.zhidabustravel.ui.adapter.PublicBusNavAdapter;
import com.dratatix.heb.zhidabustravel.util.AndroidUtil;
import com.dratatix.heb.zhidabustravel.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabustravel.util.DialogUtil;
import com.dratatix.heb.zhidabustravel.util.FastDoubleClickUtil;
import com.dratatix.heb.zhidabustravel.util.Prefs_;
import com.dratatix.heb.zhidabustravel.util.ToastUtil;
import com.dratatix.heb.zhidabustravel.util.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.Touch;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * 换乘方案录入页面
 *
 */
@EFragment(R.layout.fragment_transfer)
public class TransferFragment extends BaseFragment implements AdapterView.OnItemClickListener, FinderCallBack, DialogUtil.DialogCallBack {
    /**
     * Tag for the android.util.Log call in showHistory.
     */
    private static final String TAG = "TransferFragment";
    // 已打开的Activity，用于判断导航页是否已在运行
    public static List<Activity> activityList = new LinkedList<Activity>();
    /**
     * Set true in onActivityResult and cleared in onPause, so it is only true between a returned
     * result and the next pause.
     */
    boolean isOnActivityResult = false;
    // 历史记录中显示的最大个数
    public static final int MAX_SEARCH_COUNT = 5;
    /**
     * Bundle key under which onJumpToNavigator stores the start BNRoutePlanNode for GuideActivity.
     */
    public static final String ROUTE_PLAN_NODE = "routePlanNode";
    public static final String SHOW_CUSTOM_ITEM = "showCustomItem";
    public static final String RESET_END_NODE = "resetEndNode";
    public static final String VOID_MODE = "voidMode";

    // 导航SDK使用的文件目录名
    private static final String APP_FOLDER_NAME = "BNSDKSimpleDemo";
    /**
     * Set by initDirs and passed to the navigation SDK init. It stays null when external storage
     * is not mounted, and then initNavi is never reached.
     */
    private String mSDCardPath = null;
    /**
     * Static and shared by every instance. initData clears and refills it, and the grid adapter is
     * built on this same list, so a grid position maps straight to an index here.
     */
    private static final ArrayList<NavInfo> NAV_INFOS = new ArrayList<>();

    /**
     * Built in rightBtn from the validated start and end, with the current time as the create
     * time.
     */
    DBPBusHistoryModel dbpBusHistoryModel;

    /**
     * Null until a point is chosen. dhBtn, rightBtn and historyList reject a null point, and they
     * reject a start equal to the end by exact double comparison of latitude and longitude.
     */
    private LatLng startLocation;
    private LatLng endLocation;
    /**
     * Holds the full address as received. The TextViews show the shortened form from
     * handleNameStr.
     */
    private String startStr;
    private String endStr;
    /**
     * Supplies the theme letter, the saved coordinates stored as long bits, the saved address, the
     * user id used as a login check, and the text-size setting.
     */
    @Pref
    Prefs_ prefs;
    /**
     * getZhidaBusFinder(2) is the finder used for line info, and its reply comes back to
     * onFindDataCallBack with type 2.
     */
    @Bean
    FinderController fc;

    /**
     * Local line cache keyed by uuid. getLineDetail reads it, and onFindDataCallBack writes server
     * results into it.
     */
    @Bean(LineDaoImpl.class)
    LineDao lineDao;
    @Bean(PBusHistoryDaoImpl.class)
    PBusHistoryDao historyDao;
    /**
     * A new adapter is made on every showHistory call. choose pushes new data into whichever
     * adapter is current.
     */
    private PBusHistoryListAdapter historyAdapter;
    /**
     * Rows shown in the history list. showHistory refills it in place, while choose replaces the
     * reference.
     */
    private List<DBPBusHistoryModel> datas = new ArrayList<>();

    /**
     * Scratch slot for swapping the two points in changeLayout.
     */
    private LatLng temp;

    @ViewById
    TextView titleName;
    @ViewById
    TextView start;
    @ViewById
    TextView end;

    /**
     * Shortcut grid. Its items come from NAV_INFOS and its clicks go to onItemClick.
     */
    @ViewById
    GridView p_bus_nav;

    /**
     * Recent-search list. Its item clicks go to historyList(DBPBusHistoryModel).
     */
    @ViewById
    ListView historyList;

    @ViewById
    TextView rightBtn;

    @AfterInject
    void afterInject() {

    }

    /**
     * Reloads history each time the fragment starts, so routes stored while another screen was on
     * top show up on return. It also asks the main activity to close its open layout.
     */
    @Override
    public void onStart() {
        showHistory();
        getMainActivity().closeOpenLayout();
        super.onStart();
    }

    /**
     * Runs once the views are bound. Data comes before view setup because initView builds the grid
     * adapter from NAV_INFOS.
     */
    @AfterViews
    void afterViews() {
        initData();
        initView();

        //设置起点提示字体大小
        SpannableString spannableString_start = new SpannableString("请输入起点");
        // 14 with dip set to true means 14dp, so the hint is sized on its own, apart from the 16f
        // base that onResume gives the entered text.
        AbsoluteSizeSpan absoluteSizeSpan_start = new AbsoluteSizeSpan(14, true);
        spannableString_start.setSpan(absoluteSizeSpan_start, 0, spannableString_start.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        start.setHint(new SpannedString(spannableString_start));
        //设置终点提示字体大小
        SpannableString spannableString_end = new SpannableString("请输入终点");
        AbsoluteSizeSpan absoluteSizeSpan_end = new AbsoluteSizeSpan(14, true);
        spannableString_end.setSpan(absoluteSizeSpan_end, 0, spannableString_end.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        end.setHint(new SpannedString(spannableString_end));
        // Posted to the main-thread queue instead of called directly, so the saved location is
        // applied on a later loop pass, after afterViews has returned.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                locationLayout();
            }
        });
        // 初始化导航引擎
        if (initDirs()) {
            initNavi();
        }
    }

    /**
     * Binds the grid to the shared NAV_INFOS list with this fragment as click listener, then loads
     * history.
     */
    void initView() {
        PublicBusNavAdapter busNavAdapter = new PublicBusNavAdapter(getContext(), NAV_INFOS);
        p_bus_nav.setAdapter(busNavAdapter);
        p_bus_nav.setOnItemClickListener(this);
        showHistory();
    }

    /**
     * Builds nine shortcut items and picks icons by theme letter. Only some of them are added to
     * NAV_INFOS, in grid order.
     */
    void initData() {
        NAV_INFOS.clear();
        NavInfo navInfoLine = new NavInfo();
        navInfoLine.setTitle("线路查询");
        navInfoLine.setJumpLink(NavLinkEnum.LINE);

        NavInfo navInfoStation = new NavInfo();
        navInfoStation.setTitle("站点查询");
        navInfoStation.setJumpLink(NavLinkEnum.STATION);

        NavInfo navInfoNavigation = new NavInfo();
        navInfoNavigation.setTitle("自驾导航");
        navInfoNavigation.setJumpLink(NavLinkEnum.NAVIGATION);

        NavInfo navInfoPostion = new NavInfo();
        navInfoPostion.setTitle("常用位置");
        navInfoPostion.setJumpLink(NavLinkEnum.POSITION);

        NavInfo navInfoQuestion = new NavInfo();
        navInfoQuestion.setTitle("满意度调查");
        navInfoQuestion.setJumpLink(NavLinkEnum.QUESTION);

        NavInfo navInfoEvaluate = new NavInfo();
        navInfoEvaluate.setTitle("服务评价");
        navInfoEvaluate.setJumpLink(NavLinkEnum.EVALUATE);

        NavInfo navInfoLundu = new NavInfo();
        navInfoLundu.setTitle("轮渡");
        navInfoLundu.setJumpLink(NavLinkEnum.LUNDU);

        NavInfo navInfoMessage = new NavInfo();
        navInfoMessage.setTitle("周边");
        navInfoMessage.setJumpLink(NavLinkEnum.AROUND);

        NavInfo navInfoCollection = new NavInfo();
        navInfoCollection.setTitle("我的收藏");
        navInfoCollection.setJumpLink(NavLinkEnum.COLLECTION);

        // A theme value other than "d", "r" or "b" matches no case, and the items then keep no
        // icon. The ferry and nearby items use the same icon under all three themes.
        switch (prefs.currentTheme().get()) {
            case "d":
                navInfoLine.setIcon(R.mipmap.nav_line);
                navInfoStation.setIcon(R.mipmap.nav_station);
                navInfoNavigation.setIcon(R.mipmap.nav_navigation);
                navInfoPostion.setIcon(R.mipmap.nav_postion);
                navInfoQuestion.setIcon(R.mipmap.nav_question);
                navInfoEvaluate.setIcon(R.mipmap.nav_evaluate);
                navInfoLundu.setIcon(R.mipmap.nav_lundu);
                navInfoMessage.setIcon(R.mipmap.nav_around);
                navInfoCollection.setIcon(R.mipmap.nav_collection);

                break;

            case "r":
                navInfoLine.setIcon(R.mipmap.nav_line_red);
                navInfoStation.setIcon(R.mipmap.nav_station_red);
                navInfoNavigation.setIcon(R.mipmap.nav_navigation_red);
                navInfoPostion.setIcon(R.mipmap.nav_postion_red);
                navInfoQuestion.setIcon(R.mipmap.nav_question_red);
                navInfoEvaluate.setIcon(R.mipmap.nav_evaluate_red);
                navInfoLundu.setIcon(R.mipmap.nav_lundu);
                navInfoMessage.setIcon(R.mipmap.nav_around);
                navInfoCollection.setIcon(R.mipmap.nav_collection_red);
                break;

            case "b":
                navInfoLine.setIcon(R.mipmap.nav_line_db);
                navInfoStation.setIcon(R.mipmap.nav_station_db);
                navInfoNavigation.setIcon(R.mipmap.nav_navigation_db);
                navInfoPostion.setIcon(R.mipmap.nav_postion_db);
                navInfoQuestion.setIcon(R.mipmap.nav_question_db);
                navInfoEvaluate.setIcon(R.mipmap.nav_evaluate_db);
                navInfoLundu.setIcon(R.mipmap.nav_lundu);
                navInfoMessage.setIcon(R.mipmap.nav_around);
                navInfoCollection.setIcon(R.mipmap.nav_collection_db);
                break;
        }

        // The add order here is the grid order, and onItemClick reads NAV_INFOS by position, so
        // the list and the adapter must stay the same list. The question and evaluate items appear
        // only when their build flags are set; 自驾导航 comes last.
        NAV_INFOS.add(navInfoLine);
        NAV_INFOS.add(navInfoStation);
        NAV_INFOS.add(navInfoMessage);
        NAV_INFOS.add(navInfoPostion);
        if (BuildConfig.QUESTION) {
            NAV_INFOS.add(navInfoQuestion);
        }
        if (BuildConfig.EVALUATE) {
            NAV_INFOS.add(navInfoEvaluate);
        }
        NAV_INFOS.add(navInfoCollection);
        NAV_INFOS.add(navInfoNavigation);
    }

    /**
     * Takes a fresh copy of up to MAX_SEARCH_COUNT rows. For example, 8 stored rows give the first
     * 5, while 3 give all 3. A null query result is logged and leaves the list empty.
     */
    public void showHistory() {
        datas.clear();
        List<DBPBusHistoryModel> dbpBusHistoryModels = historyDao.queryAll();
        if (dbpBusHistoryModels != null) {
            int searchCount;
            if (dbpBusHistoryModels.size() > MAX_SEARCH_COUNT) {
                searchCount = MAX_SEARCH_COUNT;
            } else {
                searchCount = dbpBusHistoryModels.size();
            }
            for (int i = 0; i < searchCount; i++) {
                datas.add(dbpBusHistoryModels.get(i));
            }
        } else {
            Log.e(TAG, "dbpBusHistoryModels = null ");
        }
        // Builds a new adapter around datas each time, instead of notifying the old one.
        historyAdapter = new PBusHistoryListAdapter(getActivity(), datas);
        historyList.setAdapter(historyAdapter);

    }


    /**
     * This fragment is passed as the DialogCallBack, and its choose method does the clearing.
     */
    @Click
    void history_clean() {
        //确认后清空历史记录
        DialogUtil.showNormalDialog(getActivity(), "", "您确认清空历史记录么", this);
    }

    /**
     * Checks run in order: engine ready, start set, end set, start differs from end, network up.
     * Only when all pass are the current fields handed to the main activity's routeplanToNavi.
     */
    void dhBtn() {
        if (BaiduNaviManager.isNaviInited()) {
            if (startLocation == null) {
                ToastUtil.showShort("请输入起点");
            } else if (endLocation == null) {
                ToastUtil.showShort("请输入终点");
            } else if (startLocation.latitude == endLocation.latitude && startLocation.longitude == endLocation.longitude) {
                ToastUtil.showShort("起点和终点不能相同");
            } else if (!AndroidUtil.isNetworkConnected(getMainActivity())) {
                ToastUtil.showShort("网络异常");
            } else {
                getMainActivity().routeplanToNavi(startLocation, endLocation, startStr, endStr);
            }

        } else {
            ToastUtil.showShort("导航初始化失败");
        }


    }

    /**
     * Reads the points through the getters into locals that shadow the fields. It then applies the
     * same null and equality checks as dhBtn, except for network and engine state.
     */
    @Click
    void rightBtn() {
        LatLng start = getStartLocation();
        LatLng end = getEndLocation();
        String startStr = getStartAddress();
        String endStr = getEndAddress();

        if (start == null) {
            ToastUtil.showShort("请输入起点");
        } else if (end == null) {
            ToastUtil.showShort("请输入终点");
        } else if (start.latitude == end.latitude && start.longitude == end.longitude) {
            ToastUtil.showShort("起点和终点不能相同");
        } else {
            // The model records both points, both full addresses and the current time in
            // milliseconds.
            dbpBusHistoryModel = new DBPBusHistoryModel();
            dbpBusHistoryModel.setStartLat(start.latitude);
            dbpBusHistoryModel.setStartLon(start.longitude);
            dbpBusHistoryModel.setEndLat(end.latitude);
            dbpBusHistoryModel.setEndLon(end.longitude);
            dbpBusHistoryModel.setStartAddress(startStr);
            dbpBusHistoryModel.setEndAddress(endStr);
            dbpBusHistoryModel.setCreateTime(System.currentTimeMillis());

            // The singleton carries the chosen route to the main activity, which is called right
            // after through rightClick.
            DataMemoryInstance.getInstance().startLatLan = start;
            DataMemoryInstance.getInstance().endLatLan = end;
            DataMemoryInstance.getInstance().startAddress = startStr;
            DataMemoryInstance.getInstance().endAddress = endStr;

            getMainActivity().rightClick();
        }
    }

    /**
     * Removes every stored entry equal to newModel by DBPBusHistoryModel.equals, then adds
     * newModel. Searching the same route again therefore leaves one entry rather than a duplicate.
     * A null list skips the removal and only adds.
     */
    public void historyModeladd(List<DBPBusHistoryModel> models, DBPBusHistoryModel newModel) {
        if (models != null) {
            for (DBPBusHistoryModel model : models) {
                if (model.equals(newModel)) {
                    historyDao.deleteHistory(model);
                }
            }
        }
        historyDao.addHistory(newModel);

    }

    /**
     * Request code 1001 marks the result as the start point in onActivityResult, and 1002 marks it
     * as the end point.
     */
    @Click
    void start() {
        SearchLocationActivity_.intent(this).extra("descriptionStr", "请输入起点").startForResult(1001);
    }

    /**
     * Any touch on the root layout hides the keyboard, unless the touched view has the id edit.
     */
    @Touch
    void totalLayout(View view) {
        if (view.getId() != R.id.edit)
            AndroidUtil.softInputStateHidden(getMainActivity());
    }

    @Click
    void end() {
        SearchLocationActivity_.intent(this).extra("descriptionStr", "请输入终点").startForResult(1002);
    }

    /**
     * On RESULT_OK it reads name, latitude and longitude. A missing coordinate extra defaults to
     * 0. The TextView gets the shortened name, while the field keeps the full one. Any other
     * result code leaves both points as they were.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        isOnActivityResult = true;
        if (resultCode == Activity.RESULT_OK) {
            String loc = data.getStringExtra("name");
            double latitude = data.getDoubleExtra("latitude", 0);
            double longitude = data.getDoubleExtra("longitude", 0);
            if (requestCode == 1001) {
                start.setText(handleNameStr(loc));
                startStr = loc;
                startLocation = new LatLng(latitude, longitude);
            } else if (requestCode == 1002) {
                end.setText(handleNameStr(loc));
                endStr = loc;
                endLocation = new LatLng(latitude, longitude);
            }
        }
    }

    /**
     * Swaps the two points. The address strings are read back from the TextViews, so after a swap
     * startStr and endStr hold the shortened display text, not the full address. The fields are
     * cleared before being set again with the swapped text.
     */
    @Click
    void changeLayout() {
        startStr = end.getText().toString();
        endStr = start.getText().toString();
        start.setText("");
        end.setText("");
        start.setText(handleNameStr(startStr));
        end.setText(handleNameStr(endStr));
        temp = startLocation;
        startLocation = endLocation;
        endLocation = temp;
    }

    /**
     * 以已保存的定位信息作为起点
     */
    @Click
    void locationLayout() {
        if (!AndroidUtil.isNetworkConnected(getActivity())) {
            ToastUtil.showShort("网络异常");
        } else {
            startLocation = new LatLng(Double.longBitsToDouble(prefs.latitude().get()), Double.longBitsToDouble(prefs.lonitude().get()));
            String address = prefs.address().get();
            if (!TextUtils.isEmpty(address)) {
                start.setText(handleNameStr(prefs.address().get()));
                startStr = address;
            }
        }

    }

    /**
     * Read by rightBtn, and public so other classes can read the current choice.
     */
    public LatLng getStartLocation() {
        return startLocation;
    }

    public LatLng getEndLocation() {
        return endLocation;
    }

    public String getStartAddress() {
        return startStr;
    }

    public String getEndAddress() {
        return endStr;
    }

    /**
     * Rescales the two point fields, the title and the right button from the text-size setting,
     * with base sizes 16, 16, 20 and 14.
     */
    @Override
    public void onResume() {
        super.onResume();
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), start, 16f);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), end, 16f);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), titleName, 20f);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), rightBtn, 14f);
        if (isOnActivityResult) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the result flag so a later resume is not taken as a return from a location
        // search.
        isOnActivityResult = false;
    }

    /**
     * Returns false when external storage is not mounted or mkdir fails. An existing folder
     * counts as success.
     */
    private boolean initDirs() {
        // The SDK folder is made under the external storage root with mkdir, one level only.
        mSDCardPath = getSdcardDir();
        if (mSDCardPath == null) {
            return false;
        }
        File f = new File(mSDCardPath, APP_FOLDER_NAME);
        if (!f.exists()) {
            try {
                if (!f.mkdir()) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Starts the engine with the SDK folder and a listener. A successful start applies
     * initSetting, and ttsHandler is passed in as the voice message handler.
     */
    private void initNavi() {

        BaiduNaviManager.getInstance().init(getMainActivity(), mSDCardPath, APP_FOLDER_NAME, new BaiduNaviManager.NaviInitListener() {
                    @Override
                    public void onAuthResult(int status, String msg) {
                        if (0 == status) {
                            authinfo = "key校验成功!";
                            Logger.i("authinfo-------------------------" + authinfo);
                        } else {
                            authinfo = "key校验失败, " + msg;
                            Logger.i("authinfo-------------------------" + authinfo);
                        }
                        // The toast is posted with runOnUiThread, and the text is held in the
                        // authinfo field so the Runnable can read it.
                        getMainActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getMainActivity(), authinfo, Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                    @Override
                    public void initSuccess() {
                        Toast.makeText(getMainActivity(), "百度导航引擎初始化成功", Toast.LENGTH_SHORT).show();
                        initSetting();
                    }

                    @Override
                    public void initStart() {
                        Toast.makeText(getMainActivity(), "百度导航引擎初始化开始", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void initFailed() {
                        Toast.makeText(getMainActivity(), "百度导航引擎初始化失败", Toast.LENGTH_SHORT).show();
                    }
                },
                null, ttsHandler, null);

    }

    /**
     * Returns the external storage root only when its state is MEDIA_MOUNTED (matched ignoring
     * case), otherwise null.
     */
    private String getSdcardDir() {
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

    /**
     * Needs both points set. It builds a start node and an end node from the fields in the given
     * coordinate type. The listener keeps the start node so onJumpToNavigator can pass it on.
     */
    private void routeplanToNavi(BNRoutePlanNode.CoordinateType coType) {

        BNRoutePlanNode sNode = new BNRoutePlanNode(startLocation.latitude, startLocation.longitude, startStr, null, coType);
        BNRoutePlanNode eNode = new BNRoutePlanNode(endLocation.latitude, endLocation.longitude, endStr, null, coType);

        List<BNRoutePlanNode> list = new ArrayList<>();
        list.add(sNode);
        list.add(eNode);
        BaiduNaviManager.getInstance().launchNavigator(getMainActivity(), list, 1, true, new DemoRoutePlanListener(sNode));
    }

    /**
     * The fast-double-click guard drops repeat taps. position indexes NAV_INFOS, the same list the
     * grid adapter shows. Survey, saved places and evaluation open login when no user id is
     * stored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!FastDoubleClickUtil.isFastDoubleClick()) {
            NavInfo navInfo = NAV_INFOS.get(position);
            switch (navInfo.getJumpLink()) {
                case LINE:
                    SearchLineActivity_.intent(this).start();
                    break;

                case COLLECTION:
                    CollectListActivity_.intent(this).start();
                    break;

                case STATION:
                    StationListSearchActivity_.intent(this).title("查询站点").start();
                    break;

                // Driving navigation goes through dhBtn's checks before any route is planned.
                case NAVIGATION:

                    dhBtn();
                    break;
                case QUESTION:
                    if (TextUtils.isEmpty(prefs.userId().get())) {
                        LoginActivity_.intent(this).start();
                    } else {
                        SatisfactionActivity_.intent(getActivity()).start();
                    }
                    break;

                case LUNDU:
                    ToastUtil.showShort("暂未开通");
                    break;

                case AROUND:
                    getMainActivity().getAround();
                    break;

                case EVALUATE:
                    if (TextUtils.isEmpty(prefs.userId().get())) {
                        LoginActivity_.intent(this).start();
                    } else {
                        lineComment();
                    }
                    break;

                case POSITION:
                    if (TextUtils.isEmpty(prefs.userId().get())) {
                        LoginActivity_.intent(this).start();
                    } else {
                        LocationActivity_.intent(this).start();
                    }
                    break;

            }
        }
    }

    /**
     * Shows a line-name dialog with the keyboard shown. The view with id shadow acts as confirm:
     * it hides the keyboard, keeps the dialog open on empty trimmed input, and otherwise dismisses
     * it and searches the trimmed name.
     */
    public void lineComment() {
        final Dialog dialog = new Dialog(getMainActivity(), R.style.dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_comment);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        final EditText edit = (EditText) dialog.findViewById(R.id.edit);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        Button confirmBtn = (Button) dialog.findViewById(R.id.confirmBtn);
        //按系统字体设置调整字号
        ChangeTxtSizeUtil.simpleChange(prefs.sysTxtSize().get(), null, edit, 16f);
        ChangeTxtSizeUtil.simpleChange(prefs.sysTxtSize().get(), confirmBtn, null, 18f);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), title, 18f);
        edit.setFocusable(true);
        edit.requestFocus();
        dialog.findViewById(R.id.shadow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getMainActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(), 0);
                }
                if (TextUtils.isEmpty(edit.getText().toString().trim())) {
                    ToastUtil.showShort("请输入线路名称");
                } else {
                    dialog.dismiss();
                    String queryStr = edit.getText().toString().trim();
                    searchLine(queryStr);
                }
            }
        });
        // Replaces the false set above, so at show time a tap outside does cancel the dialog.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    void searchLine(String line) {
        // The check ignores case, so "brt", "BRT" and "brt1" all go to commentLine as "BRT1". Any
        // other name goes to commentLine as it is, without the network check.
        if (line.toUpperCase().equals("BRT") || line.toUpperCase().equals("BRT1")) {
            if (!AndroidUtil.isNetworkConnected(getMainActivity())) {
                ToastUtil.showShort(("网络异常"));
            } else {
                getMainActivity().commentLine("BRT1");
            }
        } else {
            getMainActivity().commentLine(line);
        }
    }

    /**
     * Runs off the main thread. A cache hit goes straight to doUi. An empty or null result falls
     * through to the server request.
     */
    @Background
    void getLineDetail(String uuid) {
        List<DBLineModel> list = lineDao.queryByUuid(uuid);
        if (list == null || list.isEmpty()) {
            getLineDetailFromServer(uuid);
        } else {
            doUi(list);
        }
    }

    /**
     * The uuid goes into PostLineModel, which turns it into the request path. The reply comes back
     * to onFindDataCallBack with type 2 or to onFailedCallBack.
     */
    @Background
    void getLineDetailFromServer(String uuid) {
        Logger.i("getLineDetailFromServer");
        PostLineModel model = new PostLineModel();
        model.v_line_uuid = uuid;
        String path = model.toUrl();
        Logger.i("path-----------------------------------" + path);
        fc.getZhidaBusFinder(2).getLineInfo(path, this);
        Logger.i("executeRequest " + path);
    }

    /**
     * Runs on the UI thread. It stops the progress dialog and opens evaluation for the first
     * line's _id. A null or empty list shows a not-found toast instead.
     */
    @UiThread
    void doUi(List<DBLineModel> list) {
        stopProgressDialog();
        if (list != null && !list.isEmpty()) {
            EvaluateActivity_.intent(getMainActivity()).index(list.get(0)._id).start();
        } else {
            ToastUtil.showShort("查询不到相关线路");
        }
    }

    /**
     * The four fields are set from the row before any check, so a rejected row still replaces the
     * current points. A start equal to the end stops at the toast. Otherwise the labels, the
     * singleton and rightClick follow as in rightBtn.
     */
    @ItemClick
    void historyList(DBPBusHistoryModel dbpBusHistoryModel) {
        if (dbpBusHistoryModel == null) {
            ToastUtil.showLong("数据错误");
            return;
        }
        LatLng start = new LatLng(dbpBusHistoryModel.getStartLat(), dbpBusHistoryModel.getStartLon());
        LatLng end = new LatLng(dbpBusHistoryModel.getEndLat(), dbpBusHistoryModel.getEndLon());
        startLocation = start;
        endLocation = end;
        String startStr = dbpBusHistoryModel.getStartAddress();
        String endStr = dbpBusHistoryModel.getEndAddress();

        this.startStr = startStr;
        this.endStr = endStr;

        if (start == null) {
            ToastUtil.showShort("请输入起点");
        } else if (end == null) {
            ToastUtil.showShort("请输入终点");
        } else if (start.latitude == end.latitude && start.longitude == end.longitude) {
            ToastUtil.showShort("起点和终点不能相同");
        } else {
            this.start.setText(handleNameStr(startStr));
            this.end.setText(handleNameStr(endStr));

            DataMemoryInstance.getInstance().startLatLan = start;
            DataMemoryInstance.getInstance().endLatLan = end;
            DataMemoryInstance.getInstance().startAddress = startStr;
            DataMemoryInstance.getInstance().endAddress = endStr;

            getMainActivity().rightClick();
        }
    }

    /**
     * Type 2: a result code of "00" converts the reply to line rows, stores each in the cache, and
     * opens the first one. Any other code goes through doUi(null) to the not-found toast.
     */
    @Override
    public void onFindDataCallBack(int type, Object obj) {
        switch (type) {
            // 线路信息查询
            case 2:
                JsonLineResult model = (JsonLineResult) obj;
                if (model.result.equals("00")) {
                    final List<DBLineModel> list = ModelUtil.JsonLineToDBLine(model);
                    for (final DBLineModel line : list) {
                        lineDao.addLine(line);
                    }
                    doUi(list);
                } else {
                    doUi(null);
                }
                break;

            // 路线查询
            case 33:
                // Type 33: a routeExist of "0" shows the not-found toast, and "1" or an empty
                // value does nothing here.
                FindRouteResult routeResult = (FindRouteResult) obj;
                String routeExist = routeResult.responseBody.data.routeExist;
                if (!TextUtils.isEmpty(routeExist) && routeExist.equals("0")) {
                    ToastUtil.showShort("查询不到相关线路");
                } else if (!TextUtils.isEmpty(routeExist) && routeExist.equals("1")) {


                }
                break;
        }
    }

    /**
     * Always stops the progress dialog. It shows rcontent for a JsonBaseModel or the text itself
     * for a String. Any other failure object shows nothing.
     */
    @Override
    public void onFailedCallBack(int type, Object obj) {
        stopProgressDialog();
        if (obj instanceof JsonBaseModel) {
            String errorMsg = ((JsonBaseModel) obj).rcontent;
            ToastUtil.showShort(errorMsg);
        } else if (obj instanceof String) {
            String errorMsg = (String) obj;
            ToastUtil.showShort(errorMsg);
        }
    }

    /**
     * Confirm handler of the clear-history dialog. It deletes all rows, then re-queries so the
     * adapter shows the now-empty store.
     */
    @Override
    public void choose(Object object) {
        historyDao.deleteAll();
        datas = historyDao.queryAll();
        historyAdapter.setDatas(datas);
    }


    /**
     * Route-plan listener that keeps the start node for the navigation screen.
     */
    public class DemoRoutePlanListener implements BaiduNaviManager.RoutePlanListener {

        private BNRoutePlanNode mBNRoutePlanNode = null;

        public DemoRoutePlanListener(BNRoutePlanNode node) {
            mBNRoutePlanNode = node;
        }

        /**
         * Returns early when a navigation screen is already in activityList, so a second plan does
         * not open another GuideActivity.
         */
        @Override
        public void onJumpToNavigator() {
            // 导航页已打开时不再重复启动
            for (Activity ac : activityList) {

                if (ac.getClass().getName().endsWith("GuideActivity")) {

                    return;
                }
            }
            stopProgressDialog();
            // The start node travels as a Serializable extra under ROUTE_PLAN_NODE.
            Intent intent = new Intent(getMainActivity(), GuideActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(ROUTE_PLAN_NODE, mBNRoutePlanNode);
            intent.putExtras(bundle);
            startActivity(intent);

        }

        @Override
        public void onRoutePlanFailed() {
            Toast.makeText(getMainActivity(), "算路失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Created on the thread that builds the fragment and used in afterViews to defer
     * locationLayout.
     */
    Handler mHandler = new Handler();

    /**
     * Given to the engine init. Every message type reaches the default branch and returns.
     */
    private Handler ttsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int type = msg.what;
            switch (type) {

                default:
                    return;
            }
        }

    };

    private BaiduNaviManager.TTSPlayStateListener ttsPlayStateListener = new BaiduNaviManager.TTSPlayStateListener() {

        @Override
        public void playEnd() {
        }

        @Override
        public void playStart() {
        }

    };

    /**
     * Written in onAuthResult and read by the Runnable it posts.
     */
    String authinfo = null;

    /**
     * Applied once the engine reports a successful start in initSuccess.
     */
    private void initSetting() {

        // 白天和黑夜模式
        BNaviSettingManager.setDayNightMode(2);
        // 全览图时的路况条
        BNaviSettingManager.setShowTotalRoadConditionBar(1);
        // 设置语音播报模式
        BNaviSettingManager.setVoiceMode(1);
        // 省电模式
        BNaviSettingManager.setPowerSaveMode(2);
        // 实时路况
        BNaviSettingManager.setRealRoadCondition(1);
    }

    /**
     * Strips a fixed province-and-city prefix for display. The longer prefix with the country is
     * tested first, because the shorter one is part of it. For example, "中国辽宁省大连市X站" becomes "X站".
     * Testing the shorter prefix first would leave "中国X站".
     */
    private String handleNameStr(String content) {
        //去掉中国辽宁省大连市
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


}
