/*
 * Lists DBStationHistoryModel entries in the order given, each bound to a StationHistoryItemView
 * that is reused when the list view recycles it.
 */
package com.dratatix.heb.zhidabustravel.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dratatix.heb.zhidabustravel.model.db.DBStationHistoryModel;
import com.dratatix.heb.zhidabustravel.ui.itemview.StationHistoryItemView;
import com.dratatix.heb.zhidabustravel.ui.itemview.StationHistoryItemView_;

import java.util.List;

/**
 * The station names searched on the station search screen, newest first as the DAO returns them.
 */
public class StationHistoryListAdapter extends BaseAdapter {

    Context mContext;
    /**
     * Null until the first setDatas, and setDatas may store null again.
     */
    private List<DBStationHistoryModel> datas;

    public StationHistoryListAdapter(Context context) {
        mContext = context;
    }

    public void setDatas(List<DBStationHistoryModel> datas) {
        // The caller's list is stored as is, without copying.
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reads as zero rows, so the list view calls neither getItem nor getView until
        // data is set.
        return datas != null ? datas.size() : 0;
    }

    @Override
    public DBStationHistoryModel getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StationHistoryItemView view;
        if (convertView == null) {
            view = StationHistoryItemView_.build(mContext);
        } else {
            view = (StationHistoryItemView) convertView;
        }
        view.bind(getItem(position));
        return view;
    }
}
