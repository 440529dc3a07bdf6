/*
 * Lists tour bus records, each row drawn by a CustomSecnicItemView. Every bind gets the record,
 * its position, the edit flag and one shared check map. The edit flag and the map are public, so
 * outside code can switch edit mode or read the checks and then refresh.
 */
package com.dratatix.heb.zhidabustravel.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dratatix.heb.zhidabustravel.model.json.JsonTourBusData;
import com.dratatix.heb.zhidabustravel.ui.itemview.CustomSecnicItemView;
import com.dratatix.heb.zhidabustravel.ui.itemview.CustomSecnicItemView_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomSecnicListAdapter extends BaseAdapter {

    Context mContext;
    /**
     * Read on every getView, so a change shows on rows bound after the next notifyDataSetChanged.
     */
    public boolean isEdit;
    private List<JsonTourBusData> tourBusDataList = new ArrayList<JsonTourBusData>();
    /**
     * One map object, keyed by Integer, is handed to every row's bind, so every row and any
     * outside reader share the same check state.
     */
    public Map<Integer, Boolean> ischeck =  new HashMap<Integer, Boolean>();

    public CustomSecnicListAdapter(Context context, List<JsonTourBusData> tourBusDataList, boolean isEdit) {
        mContext = context;
        this.tourBusDataList = tourBusDataList;
        this.isEdit = isEdit;
    }
    /**
     * Leaves the list empty until setDatas runs, so getCount is 0 at first.
     */
    public CustomSecnicListAdapter(Context context, boolean isEdit) {
        mContext = context;
        this.isEdit = isEdit;
    }

    public void setDatas(List<JsonTourBusData> tourBusDataList) {
        // Keeps the caller's list itself, not a copy, so it must not be null when getCount runs.
        this.tourBusDataList = tourBusDataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tourBusDataList.size();
    }

    @Override
    public JsonTourBusData getItem(int position) {
        return tourBusDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CustomSecnicItemView view;
        if (convertView == null) {
            view = CustomSecnicItemView_.build(mContext);
        } else {
            view = (CustomSecnicItemView) convertView;
        }
        view.bind(getItem(position), position, isEdit, ischeck);
        return view;
    }
}
