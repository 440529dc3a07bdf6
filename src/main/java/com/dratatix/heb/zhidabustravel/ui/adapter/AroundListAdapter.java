/*
 * Shows map search points of interest in a list backed by the adapter's own list. Callers either
 * replace that list with setDatas or append to it with addDatas, and both refresh the view.
 * getView takes the recycled row if one is given, otherwise builds a new AroundItemView_, then
 * binds the row's position and item into it.
 */
package com.dratatix.heb.zhidabustravel.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baidu.mapapi.search.core.PoiInfo;
import com.dratatix.heb.zhidabustravel.ui.itemview.AroundItemView;
import com.dratatix.heb.zhidabustravel.ui.itemview.AroundItemView_;

import java.util.ArrayList;
import java.util.List;

public class AroundListAdapter extends BaseAdapter {

    Context mContext;
    /**
     * The adapter owns this list. Incoming lists are copied into it, so later edits to a caller's
     * list are not seen until the next set or add call.
     */
    private List<PoiInfo> datas = new ArrayList<PoiInfo>();

    public AroundListAdapter(Context context) {
        mContext = context;
    }

    public void setDatas(List<PoiInfo> data) {
        datas.clear();
        datas.addAll(data);
        System.out.println("size " + datas.size());
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing rows without checking for duplicates, so 10 rows plus 10 more
     * gives getCount 20.
     */
    public void addDatas(List<PoiInfo> data) {
        System.out.println("before add " + datas.size());
        System.out.println("add " + data.size());
        datas.addAll(data);
        System.out.println("after add " + datas.size());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public PoiInfo getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AroundItemView view;
        // convertView is cast without a check, so only rows this adapter built may be recycled
        // into it.
        if (convertView == null) {
            view = AroundItemView_.build(mContext);
        } else {
            view = (AroundItemView) convertView;
        }
        view.bind(position, getItem(position));
        return view;
    }
}
