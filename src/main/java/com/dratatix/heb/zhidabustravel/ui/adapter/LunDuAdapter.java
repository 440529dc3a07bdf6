/*
 * Lists LunDuData records in the platform's two-line rows and keeps its own copy of the records.
 * setData replaces them, clear empties them, and each call refreshes the list view.
 */
package com.dratatix.heb.zhidabustravel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.model.json.LunDuData;

import org.androidannotations.annotations.EBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The ferry sailings found by SearchLunDuActivity: ship and departure time over ports and fare.
 */
@EBean
public class LunDuAdapter extends BaseAdapter {

    Context mContext;
    /**
     * Created once and refilled in place by setData and clear.
     */
    private List<LunDuData> datas = new ArrayList<LunDuData>();

    public LunDuAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces rather than appends, and copies the given records, so the caller's list can change
     * afterwards without touching the rows.
     */
    public void setData(List<LunDuData> data) {
        datas.clear();
        datas.addAll(data);
        notifyDataSetChanged();
    }

    public void clear() {
        datas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public LunDuData getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Passing the parent with attachToRoot false lets the row take the parent's layout
            // params while the list view attaches it itself.
            view = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // Two lines are filled from one record. Name A1 and time 08:30 give "A1  08:30"; ports X
        // and Y with price 20 give "X → Y  20".
        LunDuData data = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(data.name + "  " + data.time);
        ((TextView) view.findViewById(android.R.id.text2)).setText(data.from + " → " + data.to + "  " + data.price);
        return view;
    }
}
