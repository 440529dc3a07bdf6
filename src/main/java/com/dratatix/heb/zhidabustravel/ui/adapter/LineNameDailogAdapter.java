/*
 * Fills a dialog list with one text row per route record, showing each record's getBdName value.
 * It keeps the list it is given and has no way to replace it.
 */
package com.dratatix.heb.zhidabustravel.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.model.json.JsonBDRouteShowData;

import java.util.ArrayList;
import java.util.List;

public class LineNameDailogAdapter extends BaseAdapter {
    private List<JsonBDRouteShowData> datas = new ArrayList<>();
    private Activity activity;

    public LineNameDailogAdapter(Activity activity, List<JsonBDRouteShowData> data) {
        this.activity = activity;
        // Stores the caller's list, not a copy. No method here changes the list or calls
        // notifyDataSetChanged, so changes show only when the dialog list asks for rows again.
        this.datas = data;

    }


    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public JsonBDRouteShowData getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so rows are never
        // reused, even when the list scrolls.
        View itemView = View.inflate(activity, R.layout.line_name_dialog_item, null);
        TextView tv_carId = (TextView) itemView.findViewById(R.id.tv_carId);
        tv_carId.setText(getItem(position).getBdName());

        return itemView;
    }
}
