/*
 * Shows JsonTourLineData entries as RecommendSecnicItemView rows. setDatas installs the caller's
 * list and refreshes, and getView binds each entry with its position, recycling a row when one is
 * offered.
 */
package com.dratatix.heb.zhidabustravel.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dratatix.heb.zhidabustravel.model.json.JsonTourLineData;
import com.dratatix.heb.zhidabustravel.ui.itemview.RecommendSecnicItemView;
import com.dratatix.heb.zhidabustravel.ui.itemview.RecommendSecnicItemView_;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommended tour lines on ScenicActivity's second tab.
 */
public class RecommendSecnicListAdapter extends BaseAdapter {

    Context mContext;
    /**
     * Empty until setDatas, so getCount is 0 before the first load.
     */
    private List<JsonTourLineData> tourLineDataList = new ArrayList<JsonTourLineData>();

    public RecommendSecnicListAdapter(Context context) {
        mContext = context;
    }

    public void setDatas(List<JsonTourLineData> tourLineDataList) {
        // Kept by reference, so edits the caller makes later show after the next refresh.
        this.tourLineDataList = tourLineDataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tourLineDataList.size();
    }

    @Override
    public JsonTourLineData getItem(int position) {
        return tourLineDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendSecnicItemView view;
        if (convertView == null) {
            view = RecommendSecnicItemView_.build(mContext);
        } else {
            view = (RecommendSecnicItemView) convertView;
        }
        // The index is passed to bind alongside the entry.
        view.bind(getItem(position), position);
        return view;
    }
}
