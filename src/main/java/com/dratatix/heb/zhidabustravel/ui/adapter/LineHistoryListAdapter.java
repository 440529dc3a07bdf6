/*
 * Holds its own copy of the DBLineHistoryModel entries and draws each with a LineHistoryItemView.
 * A row is built only when the list view offers none to reuse.
 */
package com.dratatix.heb.zhidabustravel.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dratatix.heb.zhidabustravel.model.db.DBLineHistoryModel;
import com.dratatix.heb.zhidabustravel.ui.itemview.LineHistoryItemView;
import com.dratatix.heb.zhidabustravel.ui.itemview.LineHistoryItemView_;

import java.util.ArrayList;
import java.util.List;

/**
 * 线路查询历史列表，每行一个关键字
 */
public class LineHistoryListAdapter extends BaseAdapter {

    Context mContext;
    /**
     * Created once and refilled in place; setDatas never swaps this reference.
     */
    private List<DBLineHistoryModel> datas = new ArrayList<DBLineHistoryModel>();

    public LineHistoryListAdapter(Context context) {
        mContext = context;
    }

    public void setDatas(List<DBLineHistoryModel> datas) {
        // Clearing before addAll makes each call replace the rows rather than append to them.
        // Because the caller's list is copied, later edits to it do not reach this adapter.
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public DBLineHistoryModel getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LineHistoryItemView view;
        if (convertView == null) {
            view = LineHistoryItemView_.build(mContext);
        } else {
            // A recycled row is rebound rather than rebuilt.
            view = (LineHistoryItemView) convertView;
        }
        view.bind(getItem(position));
        return view;
    }
}
