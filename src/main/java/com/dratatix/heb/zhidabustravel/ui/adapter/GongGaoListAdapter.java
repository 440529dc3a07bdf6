/*
 * Feeds DBGongGaoModel rows to a list view. setDatas replaces the backing list and refreshes;
 * getCount and getItem read it by position; getView reuses a recycled GongGaoItemView when one is
 * offered.
 */
package com.dratatix.heb.zhidabustravel.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dratatix.heb.zhidabustravel.model.db.DBGongGaoModel;
import com.dratatix.heb.zhidabustravel.ui.itemview.GongGaoItemView;
import com.dratatix.heb.zhidabustravel.ui.itemview.GongGaoItemView_;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of GongGaoItemView; the list view's item click hands on the DBGongGaoModel of the row.
 */
public class GongGaoListAdapter extends BaseAdapter {

    Context mContext;
    /**
     * Empty until setDatas, so the list can be drawn with no rows first.
     */
    private List<DBGongGaoModel> datas = new ArrayList<DBGongGaoModel>();

    public GongGaoListAdapter(Context context) {
        mContext = context;
    }

    public void setDatas(List<DBGongGaoModel> datas) {
        // The caller's list is kept by reference, so later edits to it appear after the next
        // notifyDataSetChanged.
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public DBGongGaoModel getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GongGaoItemView view;
        if (convertView == null) {
            view = GongGaoItemView_.build(mContext);
        } else {
            // A recycled row is rebound in place rather than rebuilt.
            view = (GongGaoItemView) convertView;
        }
        // The row's index goes to bind along with the model.
        view.bind(getItem(position), position);
        return view;
    }
}
