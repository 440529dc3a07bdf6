package com.dratatix.heb.zhidabustravel.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dratatix.heb.zhidabustravel.ui.itemview.TransferPlanItemDhcView;
import com.dratatix.heb.zhidabustravel.ui.itemview.TransferPlanItemDhcView_;

import java.util.List;

/**
 * The plans of one mode (type: 0 bus, 1 car, 2 walking), one row each: name, time and detail. Bus
 * plans are tagged: the fastest (tx), the one with the least walking (dx), the one with the fewest
 * rides (nx); a plan that is more than one of them shows the first of these tags.
 */
public class TransferPlanListAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> names;
    private final List<String> descs;
    private final List<String> descDetails;
    private final int tx;
    private final int dx;
    private final int nx;
    private final int type;

    public TransferPlanListAdapter(Context context, List<String> names, List<String> descs, List<String> descDetails,
                                   int tx, int dx, int nx, int type) {
        this.context = context;
        this.names = names;
        this.descs = descs;
        this.descDetails = descDetails;
        this.tx = tx;
        this.dx = dx;
        this.nx = nx;
        this.type = type;
    }

    public TransferPlanListAdapter(Context context, List<String> names, List<String> descs, List<String> descDetails,
                                   int type) {
        this(context, names, descs, descDetails, -1, -1, -1, type);
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public String getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TransferPlanItemDhcView view = TransferPlanItemDhcView_.build(context);
        view.bind(position, names.get(position), descs.get(position), descDetails.get(position), type == 0, type);
        if (position == tx) {
            view.setTimeTag();
        } else if (position == dx) {
            view.setWalkTag();
        } else if (position == nx) {
            view.setStationTag();
        }
        return view;
    }
}
