/*
 * Shows nearby station records in a list. setDatas copies the given records into the adapter's own
 * list and refreshes. getView binds each position's record into either a recycled
 * AroundStationItemView or a newly built one.
 */
package com.dratatix.heb.zhidabustravel.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dratatix.heb.zhidabustravel.model.json.AroundStationData;
import com.dratatix.heb.zhidabustravel.ui.itemview.AroundStationItemView;
import com.dratatix.heb.zhidabustravel.ui.itemview.AroundStationItemView_;

import java.util.ArrayList;
import java.util.List;

public class AroundStationListAdapter extends BaseAdapter {

    Context mContext;
    /**
     * This field is never reassigned. The setDatas parameter has the same name, so the field must
     * be reached there as this.stationList.
     */
    private List<AroundStationData> stationList = new ArrayList<AroundStationData>();
    public AroundStationListAdapter(Context context) {
        mContext = context;
    }

    public void setDatas(List<AroundStationData> stationList) {
        this.stationList.clear();
        // The copy means clearing or changing the caller's list afterwards does not change the
        // rows shown.
        this.stationList.addAll(stationList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return stationList.size();
    }

    @Override
    public AroundStationData getItem(int position) {
        return stationList.get(position);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AroundStationItemView view;
        // Recycled rows are cast straight to AroundStationItemView, so the list view must only
        // hand back rows this adapter created.
        if (convertView == null) {
            view = AroundStationItemView_.build(mContext);
        } else {
            view = (AroundStationItemView) convertView;
        }
        view.bind(position, getItem(position));
        return view;
    }
}
