/*
 * Shows the PoiInfo results of a place search, one LocationItemView per result. The list is fixed
 * when the adapter is built.
 */
package com.dratatix.heb.zhidabustravel.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baidu.mapapi.search.core.PoiInfo;
import com.dratatix.heb.zhidabustravel.ui.itemview.LocationItemView;
import com.dratatix.heb.zhidabustravel.ui.itemview.LocationItemView_;

import java.util.List;

/**
 * The places a place search found: name and address.
 */
public class LocationListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The caller's list, held by reference and never replaced. It must be non-null, since getCount
     * reads its size.
     */
    private final List<PoiInfo> datas;

    public LocationListAdapter(Context context, List<PoiInfo> datas) {
        this.context = context;
        this.datas = datas;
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
        // instanceof is false for a null convertView as well as for a view of another type, so
        // both cases build a new row.
        LocationItemView view = convertView instanceof LocationItemView
                ? (LocationItemView) convertView : LocationItemView_.build(context);
        view.bind(getItem(position));
        return view;
    }
}
