/*
 * Draws DBPBusHistoryModel trips with PBusHistoryItemView rows. The constructor and setDatas both
 * turn a null list into an empty one, so every other method reads the list without a check.
 */
package com.dratatix.heb.zhidabustravel.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dratatix.heb.zhidabustravel.model.db.DBPBusHistoryModel;
import com.dratatix.heb.zhidabustravel.ui.itemview.PBusHistoryItemView;
import com.dratatix.heb.zhidabustravel.ui.itemview.PBusHistoryItemView_;

import java.util.ArrayList;
import java.util.List;

/**
 * The transfer history: one "start - end" row per trip. It shows the list it is given, not a copy.
 */
public class PBusHistoryListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Never null after construction; setDatas replaces it rather than refilling it.
     */
    private List<DBPBusHistoryModel> datas;

    public PBusHistoryListAdapter(Context context, List<DBPBusHistoryModel> datas) {
        this.context = context;
        this.datas = datas == null ? new ArrayList<DBPBusHistoryModel>() : datas;
    }

    public void setDatas(List<DBPBusHistoryModel> datas) {
        this.datas = datas == null ? new ArrayList<DBPBusHistoryModel>() : datas;
        // The refresh is needed only here, since the constructor runs before the adapter is
        // attached to any list view.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public DBPBusHistoryModel getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null or foreign convertView fails the instanceof test and gets a newly built row; a
        // matching one is reused.
        PBusHistoryItemView view = convertView instanceof PBusHistoryItemView
                ? (PBusHistoryItemView) convertView : PBusHistoryItemView_.build(context);
        view.bind(getItem(position));
        return view;
    }
}
