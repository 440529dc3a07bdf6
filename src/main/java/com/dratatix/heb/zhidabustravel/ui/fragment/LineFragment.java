/*
 * Line-search screen. The user types a route name or taps one of up to five recent keywords; the
 * query is normalised and handed to the main activity's searchLine. refreshListView later receives
 * the results, saves the keyword to history and fills the result list. A second path,
 * getLineDetail, looks a line up by uuid in the local database and falls back to a server request.
 * Server replies arrive through the FinderCallBack methods, which store the lines and call doUi to
 * open the detail screen. searchStr links a query to the history entry saved for it.
 */
package com.dratatix.heb.zhidabustravel.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.controller.FinderController;
import com.dratatix.heb.zhidabustravel.db.DataMemoryInstance;
import com.dratatix.heb.zhidabustravel.db.dao.LineDao;
import com.dratatix.heb.zhidabustravel.db.dao.LineHistoryDao;
import com.dratatix.heb.zhidabustravel.db.dao.impl.LineDaoImpl;
import com.dratatix.heb.zhidabustravel.db.dao.impl.LineHistoryDaoImpl;
import com.dratatix.heb.zhidabustravel.finder.FinderCallBack;
import com.dratatix.heb.zhidabustravel.model.ModelUtil;
import com.dratatix.heb.zhidabustravel.model.db.DBLineHistoryModel;
import com.dratatix.heb.zhidabustravel.model.db.DBLineModel;
import com.dratatix.heb.zhidabustravel.model.json.FindRouteData;
import com.dratatix.heb.zhidabustravel.model.json.JsonLineResult;
import com.dratatix.heb.zhidabustravel.model.post.PostLineModel;
import com.dratatix.heb.zhidabustravel.ui.activity.LineDetailActivity_;
import com.dratatix.heb.zhidabustravel.ui.adapter.LineHistoryListAdapter;
import com.dratatix.heb.zhidabustravel.ui.adapter.LineSearchAdapter;
import com.dratatix.heb.zhidabustravel.util.AndroidUtil;
import com.dratatix.heb.zhidabustravel.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabustravel.util.DialogUtil;
import com.dratatix.heb.zhidabustravel.util.Prefs_;
import com.dratatix.heb.zhidabustravel.util.ToastUtil;
import com.dratatix.heb.zhidabustravel.util.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
 * Implements FinderCallBack for server replies, OnTouchListener for the history list, and
 * DialogCallBack for the clear-history confirmation.
 */
@EFragment(R.layout.fragment_line)
public class LineFragment extends BaseFragment implements FinderCallBack, View.OnTouchListener,DialogUtil.DialogCallBack {
    /**
     * Upper bound on how many history rows initData copies into datas.
     */
    public static final int MAX_SEARCH_COUNT = 5;
    private static final String TAG = "LineFragment";
    String city;

    @ViewById
    RelativeLayout historyLayout;

    @ViewById
    ImageView backBtn;

    @Bean
    FinderController fc;

    @ViewById
    TextView title;

    @ViewById
    Button searchBtn;

    @ViewById
    ListView searchLineLv;

    @ViewById
    ListView historyList;

    @ViewById
    EditText edit;

    @Bean(LineDaoImpl.class)
    LineDao lineDao;

    @Bean(LineHistoryDaoImpl.class)
    LineHistoryDao historyDao;

    private LineHistoryListAdapter historyAdapter;

    private LineSearchAdapter lineSearchAdapter;

    /**
     * History entries shown in historyList; filled by initData and replaced by choose.
     */
    private List<DBLineHistoryModel> datas = new ArrayList<DBLineHistoryModel>();

    /**
     * Line list published to DataMemoryInstance when a search result is tapped; cleared on every
     * onStart.
     */
    private List<DBLineModel> dbLineDatas=new ArrayList<DBLineModel>();

    @AfterViews
    void afterViews() {
        // Text sizes are scaled from the user's sysTxtSize preference, with base sizes of 20 for
        // the title and 16 for the input.
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), title, 20f);
        ChangeTxtSizeUtil.simpleChange(prefs.sysTxtSize().get(), null, edit, 16f);
        city = prefs.city().get();
        lineSearchAdapter = new LineSearchAdapter(getActivity());
        searchLineLv.setAdapter(lineSearchAdapter);
        searchLineLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail screen loads the clicked line by its route id and direction.
                DataMemoryInstance.getInstance().searchLineList = dbLineDatas;
                LineDetailActivity_.intent(getContext()).extra("routeId", String.valueOf(lineSearchAdapter.getItem(position).getId()))
                        .extra("direction", lineSearchAdapter.getItem(position).getDirection()).start();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // initData must fill datas before initViews tests it. Running both on every onStart
        // reloads the history whenever the screen comes back.
        initData();
        initViews();
    }

    void initData() {// 获取历史记录
        // Keeps the first rows in queryAll order. With 8 stored rows, searchCount is 5 and rows 0
        // to 4 are shown; with 3 rows, all 3 are shown.
        List<DBLineHistoryModel> dbLineHistoryModels = historyDao.queryAll();
        datas.clear();
        dbLineDatas.clear();
        if (null != dbLineHistoryModels) {
            int searchCount;

            if (dbLineHistoryModels.size() > MAX_SEARCH_COUNT) {
                searchCount = MAX_SEARCH_COUNT;
            } else {
                searchCount = dbLineHistoryModels.size();
            }

            for (int i = 0; i < searchCount; i++) {

                datas.add(dbLineHistoryModels.get(i));
            }
        } else {
            Log.e(TAG, "dbpBusHistoryModels = null ");
        }
    }

    void initViews() {
        // With no history, neither the adapter nor the input's touch listener is installed, so
        // touching the input never opens the history panel.
        if (null != datas && datas.size() > 0) {
            historyAdapter = new LineHistoryListAdapter(getActivity());
            historyAdapter.setDatas(datas);
            historyList.setAdapter(historyAdapter);
            edit.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    edit.setCursorVisible(true);
                    // Opens the panel only when it is hidden and has entries. Returning false lets
                    // the EditText still handle the touch, for focus and cursor placement.
                    if (datas.size() > 0 && historyLayout.getVisibility() == View.GONE) {
                        historyLayout.setVisibility(View.VISIBLE);
                        historyLayout.setClickable(true);
                    }
                    return false;
                }
            });
            historyList.setOnTouchListener(this);
        }
    }

    /**
     * 实现去重操作
     *
     * @param newModel
     */
    public void historyModeladd(List<DBLineHistoryModel> models, DBLineHistoryModel newModel) {
        if (models != null) {
            for (DBLineHistoryModel model : models) {
                if (model.equals(newModel)) {
                    historyDao.deleteHistory(model);
                }
            }
        }
        historyDao.addHistory(newModel);
    }

    @Click
    void closeBtn() {
        // The keyboard is hidden only when the input has focus; the history panel is hidden either
        // way.
        if (edit.isFocused()) {
            AndroidUtil.softInputStateHidden(getActivity());
        }
        getMainActivity().showOpenLayout();
        historyLayout.setVisibility(View.GONE);
    }



    @Click
    void clearBtn() {// 清空所有历史记录
        // Passes this as the DialogCallBack; the clearing itself happens in choose.
        DialogUtil.showNormalDialog(getActivity(),"","您确认清空历史记录么",this);

    }

    @Touch
    void totalLayout(View view) {
        // A touch anywhere in the layout other than the input hides the keyboard.
        if(view.getId()!=R.id.edit){
            AndroidUtil.softInputStateHidden(getMainActivity());
        }

    }

    @Click
    void backBtn() {
        getMainActivity().popFragment();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the keyboard when the fragment stops, so it does not stay open over the next
        // screen.
        AndroidUtil.softInputStateHidden(getActivity());
    }



    public void refreshListView(List<FindRouteData> data) {
        // Saves the keyword before showing results, so history records each search that returned
        // results; searchStr supplies the keyword.
        saveToHistory();
        lineSearchAdapter.setDatas(data, fc, prefs);
    }

    @Click
    void searchBtn() {
        if (edit.isFocused()) {
            AndroidUtil.softInputStateHidden(getActivity());
        }
        historyDao.queryAll();
        // Trimmed, so surrounding spaces neither block the exact-match suffix lookup nor count as
        // content.
        String queryStr = edit.getText().toString().trim();

        serchLineDetail(queryStr);


    }

    /**
     * Stores searchStr, the query as entered before any suffix is added. For example, typing "32"
     * stores "32", not "32路", and createTime is the current time.
     */
    private void saveToHistory() {
        List<DBLineHistoryModel> models = historyDao.queryAll();
        DBLineHistoryModel historyModel = new DBLineHistoryModel();
        historyModel.setKeyword(searchStr);
        historyModel.setCreateTime(System.currentTimeMillis());
        historyModeladd(models, historyModel);
    }
    @ItemClick
    void historyList(DBLineHistoryModel model){
        // Re-runs the normal search path with the stored keyword, including suffixing and the
        // empty check.
        serchLineDetail(model.getKeyword());
    }
    /**
     * Raw query from the latest serchLineDetail call; saveToHistory reads it later.
     */
    private String searchStr;
    public void serchLineDetail(String queryStr){
        // Captured before normalisation, so history keeps what the user typed.
        searchStr=queryStr;
        String[] array1 = {"32","3","2","25","4","5","6","101","15","20","201","202","38","413","535","702","709","9","8","4","802"};
        String[] array2 = {"801","803","805","806"};
        List<String> list1 = Arrays.asList(array1);
        List<String> list2 = Arrays.asList(array2);
        // Only an exact match gets a suffix. "32" becomes "32路" and "801" becomes "801路下环"; "32a"
        // is passed on unchanged. Keywords from history are not trimmed first, so trailing spaces
        // prevent a match.
        if(list1.contains(queryStr)) queryStr = queryStr + "路";
        if(list2.contains(queryStr)) queryStr = queryStr + "路下环";
        // Blank input matches neither list and is rejected here with a toast, before any search
        // starts.
        if (TextUtils.isEmpty(queryStr.trim())) {

            ToastUtil.showShort("请输入查询线路名称");
            return;
        }
        // "brt" and "brt1" in any case both map to line "BRT1". The network check only applies to
        // this path; other queries go to searchLine as they are.
        if(queryStr.toUpperCase().equals("BRT")||queryStr.toUpperCase().equals("BRT1")){
            if (!AndroidUtil.isNetworkConnected(getActivity())) {
                ToastUtil.showShort("网络异常");
                return;
            }
            getMainActivity().searchLine("BRT1");
            return;
        }
        getMainActivity().searchLine(queryStr);

    }

    @Background
    void getLineDetail(String uuid) {
        // The local database is tried first; only an empty or null result triggers a server
        // request.
        List<DBLineModel> list = lineDao.queryByUuid(uuid);
        if (list == null || list.isEmpty()) {// 数据库不存在线路信息
            getLineDetailFromServer(uuid);

        } else {
            doUi(list);
        }
    }

    @Background
    void getLineDetailFromServer(String uuid) {
        // 初始化网络请求
        Logger.i("getLineDetailFromServer");
        PostLineModel model = new PostLineModel();
        // The request URL is built from the uuid alone. fc.getZhidaBusFinder(2) sends it, and
        // passing this routes the reply to onFindDataCallBack or onFailedCallBack.
        model.v_line_uuid = uuid;
        String path = model.toUrl();

        Logger.i("path------------------------------------" + path);
        fc.getZhidaBusFinder(2).getLineInfo(path, this);
        Logger.i("executeRequest " + path);
    }

    @UiThread
    void doUi(List<DBLineModel> list) {
        // Any progress dialog is dismissed whether or not lines were found.
        stopProgressDialog();
        if (null != list && !list.isEmpty()) {

            // On success the keyword is saved and the list is published through
            // DataMemoryInstance. The detail activity is started with no extras and relies on that
            // shared list.
            saveToHistory();

            DataMemoryInstance.getInstance().searchLineList = list;
            Intent intent = new Intent(getMainActivity(), LineDetailActivity_.class);
            startActivity(intent);
        } else {

            // On failure the input is cleared and a "not found" toast is shown.
            edit.setText("");
            ToastUtil.showShort("查询不到相关线路");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ChangeTxtSizeUtil.simpleChange(prefs.sysTxtSize().get(), searchBtn, null, 18f);
        ChangeTxtSizeUtil.simpleChange(prefs.sysTxtSize().get(), null, edit, 16f);
        // Each resume clears the input and the shared line list, so a returning user starts fresh.
        edit.setText("");
        DataMemoryInstance.getInstance().searchLineList = null;
    }

    @Override
    public void onFindDataCallBack(int type, Object obj) {
        JsonLineResult model = (JsonLineResult) obj;
        // Result code "00" is treated as success. Each converted line is stored in lineDao before
        // doUi shows it, so the next getLineDetail for that uuid is answered from the database.
        if (model.result.equals("00")) {
            List<DBLineModel> list = ModelUtil.JsonLineToDBLine(model);
            for (DBLineModel line : list) {
                lineDao.addLine(line);
            }
            doUi(list);
        } else {
            doUi(null);
        }
    }


    @Override
    public void onFailedCallBack(int type, Object obj) {
        // Any request failure is shown the same way as an empty result.
        doUi(null);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false so the history list still processes its own touches and item clicks.
        return false;
    }
    @Pref
    Prefs_ prefs;

    @Override
    public void choose(Object object) {
        // After deleteAll, datas is replaced by a fresh query and pushed to the adapter if one
        // exists; the panel is then hidden.
        historyDao.deleteAll();
        datas = historyDao.queryAll();
        if (historyAdapter != null) {
            historyAdapter.setDatas(datas);
        }
        historyLayout.setVisibility(View.GONE);
    }
}
