/*
 * Shows bus entries in a list, one BusItemView per entry, reusing recycled rows when the list view
 * offers them. Unlike the copying adapters, both the two-argument constructor and setDatas keep
 * the caller's list object itself.
 */
package com.dratatix.heb.zhidabustravel.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dratatix.heb.zhidabustravel.model.BusModel;
import com.dratatix.heb.zhidabustravel.ui.itemview.BusItemView;
import com.dratatix.heb.zhidabustravel.ui.itemview.BusItemView_;

import java.util.ArrayList;
import java.util.List;

public class BusListAdapter extends BaseAdapter{

    Context mContext;
    /**
     * Starts empty, so an adapter from the one-argument constructor shows no rows until setDatas
     * is called.
     */
    private List<BusModel.ListBean> listbeans = new ArrayList<BusModel.ListBean>();

    public BusListAdapter(Context context) {
        mContext = context;
    }

    public BusListAdapter(Context context, List<BusModel.ListBean> listbeans) {
        mContext = context;
        this.listbeans = listbeans;
    }

    /**
     * Stores the reference rather than copying it, so later changes to that list appear after the
     * next refresh. The list must not be null, because getCount reads its size.
     */
    public void setDatas(List<BusModel.ListBean> listbeans) {
        this.listbeans = listbeans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listbeans.size();
    }

    @Override
    public BusModel.ListBean getItem(int position) {
        return listbeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BusItemView view;
        if (convertView == null) {
            view = BusItemView_.build(mContext);
        } else {
            view = (BusItemView) convertView;
        }
        // This bind takes the item first and the position second, the reverse of the order the
        // other item views here use.
        view.bind(getItem(position), position);
        return view;
    }
}
