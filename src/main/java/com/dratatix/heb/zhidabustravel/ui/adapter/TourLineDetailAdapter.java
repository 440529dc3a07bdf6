/*
 * Binds JsonTourLineDetailData entries to TourLineDetailItemView cards, one per position. setDatas
 * swaps the whole list, and a card is built only when no recycled one is offered.
 */
package com.dratatix.heb.zhidabustravel.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dratatix.heb.zhidabustravel.model.json.JsonTourLineDetailData;
import com.dratatix.heb.zhidabustravel.ui.itemview.TourLineDetailItemView;
import com.dratatix.heb.zhidabustravel.ui.itemview.TourLineDetailItemView_;

import java.util.ArrayList;
import java.util.List;

/**
 * The scenic spots of one tour line, each as a detail card.
 */
public class TourLineDetailAdapter extends BaseAdapter {

    Context mContext;
    /**
     * Starts empty, so the adapter can be attached before the detail data is loaded.
     */
    private List<JsonTourLineDetailData> lineDetailList = new ArrayList<JsonTourLineDetailData>();

    public TourLineDetailAdapter(Context context) {
        mContext = context;
    }

    public void setDatas(List<JsonTourLineDetailData> lineDetailList) {
        // The list is stored by reference rather than copied.
        this.lineDetailList = lineDetailList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lineDetailList.size();
    }

    @Override
    public JsonTourLineDetailData getItem(int position) {
        return lineDetailList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TourLineDetailItemView view;
        if (convertView == null) {
            view = TourLineDetailItemView_.build(mContext);
        } else {
            view = (TourLineDetailItemView) convertView;
        }
        // bind gets the position as well as the entry.
        view.bind(getItem(position), position);
        return view;
    }
}
