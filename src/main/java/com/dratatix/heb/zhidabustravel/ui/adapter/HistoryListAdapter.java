/*
 * Lists DBHistoryModel entries in the order the given list holds them, reusing HistoryItemView
 * rows. The list can be set in the constructor or swapped later with setDatas.
 */
package com.dratatix.heb.zhidabustravel.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dratatix.heb.zhidabustravel.model.db.DBHistoryModel;
import com.dratatix.heb.zhidabustravel.ui.itemview.HistoryItemView;
import com.dratatix.heb.zhidabustravel.ui.itemview.HistoryItemView_;

import java.util.List;

/**
 * The search history of stations and places, newest first as the DAO returns it.
 */
public class HistoryListAdapter extends BaseAdapter {

    Context mContext;
    /**
     * May be null, whether it comes from the constructor or from setDatas.
     */
    private List<DBHistoryModel> datas;

    public HistoryListAdapter(Context context, List<DBHistoryModel> datas) {
        mContext = context;
        this.datas = datas;
    }

    public void setDatas(List<DBHistoryModel> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view never asks getItem for a row.
        return datas != null ? datas.size() : 0;
    }

    @Override
    public DBHistoryModel getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryItemView view;
        if (convertView == null) {
            view = HistoryItemView_.build(mContext);
        } else {
            view = (HistoryItemView) convertView;
        }
        // Each row, new or recycled, is bound to the entry at its position.
        view.bind(getItem(position));
        return view;
    }
}
