/*
 * Backs the favourites list. setDatas swaps in a new list and refreshes the view, and getView
 * builds a fresh CollectItemView for the model at each position.
 */
package com.dratatix.heb.zhidabustravel.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dratatix.heb.zhidabustravel.model.db.DBCollectModel;
import com.dratatix.heb.zhidabustravel.ui.itemview.CollectItemView;
import com.dratatix.heb.zhidabustravel.ui.itemview.CollectItemView_;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourites: lines, stations and plans, one row each.
 */
public class CollectListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Starts empty, so getCount returns 0 before the first setDatas.
     */
    private List<DBCollectModel> datas = new ArrayList<>();

    public CollectListAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(List<DBCollectModel> datas) {
        // A null list becomes an empty one, so getCount never meets null. A non-null list is kept
        // by reference, not copied.
        this.datas = datas == null ? new ArrayList<DBCollectModel>() : datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public DBCollectModel getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever rows move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row each time: a row's bind sets only the views of its own kind.
        CollectItemView view = CollectItemView_.build(context);
        view.bind(getItem(position));
        return view;
    }
}
