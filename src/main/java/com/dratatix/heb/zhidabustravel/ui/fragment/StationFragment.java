/*
 * Shows a station-search screen: a text field and search button, plus a history panel of at most
 * MAX_SEARCH_COUNT past keywords read from historyDao. onResume resets the field, reloads the
 * capped history into datas and, if there is any history, wires the touch listeners that open the
 * panel. Searches from the button or from a history row go through the trimmed field text to
 * getMainActivity().searchStation. Clearing history asks for confirmation through DialogUtil,
 * which calls back into choose.
 */
package com.dratatix.heb.zhidabustravel.ui.fragment;

import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.db.dao.HistoryDao;
import com.dratatix.heb.zhidabustravel.db.dao.impl.HistoryDaoImpl;
import com.dratatix.heb.zhidabustravel.model.db.DBHistoryModel;
import com.dratatix.heb.zhidabustravel.ui.adapter.HistoryListAdapter;
import com.dratatix.heb.zhidabustravel.util.AndroidUtil;
import com.dratatix.heb.zhidabustravel.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabustravel.util.DialogUtil;
import com.dratatix.heb.zhidabustravel.util.Prefs_;
import com.dratatix.heb.zhidabustravel.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.Touch;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * Implements OnTouchListener for the history list and DialogCallBack so that choose receives the
 * clear-history confirmation.
 */
@EFragment(R.layout.fragment_station)
public class StationFragment extends BaseFragment implements View.OnTouchListener , DialogUtil.DialogCallBack {

    private static final String TAG = "StationFragment";

    @Pref
    Prefs_ prefs;

    @ViewById
    Button searchBtn;

    @ViewById
    EditText edit;

    @ViewById
    RelativeLayout historyLayout;

    @ViewById
    ListView historyList;

    @Bean(HistoryDaoImpl.class)
    HistoryDao historyDao;

    @ViewById(R.id.titleName)
    TextView titleName;

    @ViewById
    TextView rightBtn;

    private HistoryListAdapter historyAdapter;

    /**
     * Shared with historyAdapter: initData clears and refills this same instance, but choose
     * replaces it with a new list from the DAO.
     */
    private List<DBHistoryModel> datas = new ArrayList<DBHistoryModel>();

    /**
     * Cap on how many history rows are shown; with 8 stored rows only the first 5 returned by
     * queryAll are kept.
     */
    public static final int MAX_SEARCH_COUNT = 5;

    private String stationName;

    @Click
    void searchBtn() {
        // Text sizes are reapplied from the sysTxtSize preference on each search, with 18, 16, 20
        // and 14 passed as the base sizes for button, field, title and right button.
        ChangeTxtSizeUtil.simpleChange(prefs.sysTxtSize().get(), searchBtn, null, 18);
        ChangeTxtSizeUtil.simpleChange(prefs.sysTxtSize().get(), null, edit, 16);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), titleName, 20);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), rightBtn, 14);
        if (edit.isFocused()) {
            AndroidUtil.softInputStateHidden(getActivity());
        }
        // Trimming makes a whitespace-only entry count as empty, so it shows the toast instead of
        // searching.
        String queryStr = edit.getText().toString().trim();
        if (!TextUtils.isEmpty(queryStr) && !TextUtils.equals(queryStr, "")) {

            getMainActivity().searchStation(queryStr);

        } else {
            ToastUtil.showShort("请输入查询站点名称");
        }
    }

    @Click
    void closeBtn() {
        if (edit.isFocused()) {
            AndroidUtil.softInputStateHidden(getActivity());
        }
        getMainActivity().showOpenLayout();

        // Hides the history panel after asking the activity to show its open layout.
        historyLayout.setVisibility(View.GONE);

    }

    @Click
    void backBtn() {
        // closeOpenLayout runs before popFragment, while this fragment is still on the stack.
        getMainActivity().closeOpenLayout();
        getMainActivity().popFragment();
    }

    @Override
    public void onStop() {
        AndroidUtil.softInputStateHidden(getActivity());
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        ChangeTxtSizeUtil.simpleChange(prefs.sysTxtSize().get(), searchBtn, null, 18);
        ChangeTxtSizeUtil.simpleChange(prefs.sysTxtSize().get(), null, edit, 16);
        // Clears the field and reloads history on each resume; initData must run before initViews
        // because initViews reads datas to decide whether to attach listeners.
        edit.setText("");
        initData();
        initViews();
    }

    void initData() {
        List<DBHistoryModel> dbHistoryModels = historyDao.queryAll();
        // A missing network only shows a toast; history still loads from the local database.
        if (!AndroidUtil.isNetworkConnected(getActivity())) {
            ToastUtil.showShort("网络异常");
        }
        datas.clear();
        if (dbHistoryModels != null) {
            int iSize = 0;
            // Takes the smaller of the row count and MAX_SEARCH_COUNT, e.g. 3 rows gives 3 and 9
            // rows gives 5.
            if (dbHistoryModels.size() > MAX_SEARCH_COUNT) {
                iSize = MAX_SEARCH_COUNT;
            } else {
                iSize = dbHistoryModels.size();
            }

            for (int i = 0; i < iSize; i++) {
                datas.add(dbHistoryModels.get(i));
            }
        } else {
            Log.e(TAG, "dbpBusHistoryModels = null ");
        }
    }

    void initViews() {
        // With no history, no adapter is set and touching the field never opens the panel.
        if (datas != null && datas.size() > 0) {
            historyAdapter = new HistoryListAdapter(getActivity(), datas);
            historyList.setAdapter(historyAdapter);

            edit.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    edit.setCursorVisible(true);
                    getMainActivity().closeOpenLayout();
                    if (datas.size() > 0 && historyLayout.getVisibility() == View.GONE) {
                        historyLayout.setVisibility(View.VISIBLE);
                        historyLayout.setClickable(true);
                    }
                    // Returning false lets the EditText still handle the touch itself, such as
                    // focus and cursor placement.
                    return false;
                }
            });

            historyList.setOnTouchListener(this);
        }
    }

    /**
     * Deletes every stored entry equal to the new one before adding it, so a keyword is stored
     * only once; the match depends on DBHistoryModel.equals.
     */
    public void historyModeladd(List<DBHistoryModel> datas, DBHistoryModel dbHistoryModel) {
        if (datas != null) {
            for (DBHistoryModel dbp : datas) {
                if (dbp.equals(dbHistoryModel)) {
                    historyDao.deleteHistory(dbp);
                }
            }
        }
        historyDao.addHistory(dbHistoryModel);
    }

    @ItemClick
    void historyList(DBHistoryModel model) {
        AndroidUtil.softInputStateHidden(getActivity());
        // Without a network, the row is neither updated nor searched.
        if (!AndroidUtil.isNetworkConnected(getActivity())) {
            ToastUtil.showShort("网络异常");
            return;
        }
        // Stamps the row with the current time and saves it before reloading, so the reloaded list
        // reflects the new time.
        model.setCreateTime(System.currentTimeMillis());
        historyDao.updateHistory(model);
        // Reloads datas with at most MAX_SEARCH_COUNT rows from the database.
        initData();
        historyAdapter.setDatas(datas);

        edit.setText(model.getKeyword());
        edit.setSelection(model.getKeyword().length());
        stationName = model.getKeyword();
        startProgressDialog("正在搜索...");

        ChangeTxtSizeUtil.simpleChange(prefs.sysTxtSize().get(), searchBtn, null, 18);
        ChangeTxtSizeUtil.simpleChange(prefs.sysTxtSize().get(), null, edit, 16);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), titleName, 20);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), rightBtn, 14);
        if (edit.isFocused()) {
            AndroidUtil.softInputStateHidden(getActivity());
        }
        // Reads back the keyword just set, so the search uses the chosen history keyword, trimmed.
        String queryStr = edit.getText().toString().trim();
        if (!TextUtils.isEmpty(queryStr) && !TextUtils.equals(queryStr, "")) {
            stopProgressDialog();
            getMainActivity().searchStation(queryStr);
        } else {
            ToastUtil.showShort("请输入查询站点名称");
        }
    }

    @Click
    void clearBtn() {

        // Passes this fragment as callback, so choose runs when the user confirms.
        DialogUtil.showNormalDialog(getActivity(), "", "您确认清空历史记录么",
                this);
    }

    @Touch
    void totalLayout(View view) {
        // Any touch on the outer layout not on the edit field hides the keyboard.
        if (view.getId() != R.id.edit) {
            AndroidUtil.softInputStateHidden(getMainActivity());
        }
    }

    @Click
    void rightBtn() {
        getMainActivity().nearBy();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the list's normal scrolling and item clicks working.
        return false;
    }

    @Override
    public void choose(Object object) {
        // Deletes all rows, re-reads the now cleared table into datas, refreshes the adapter and
        // hides the panel.
        historyDao.deleteAll();
        datas = historyDao.queryAll();
        historyAdapter.setDatas(datas);
        historyLayout.setVisibility(View.GONE);
    }
}
