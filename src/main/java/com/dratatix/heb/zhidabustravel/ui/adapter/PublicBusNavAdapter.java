package com.dratatix.heb.zhidabustravel.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.model.NavInfo;

import java.util.List;

/**
 * The grid of tiles on the transfer page: each tile is its icon over its title.
 */
public class PublicBusNavAdapter extends BaseAdapter {
    private final Context context;
    private final List<NavInfo> navInfos;

    public PublicBusNavAdapter(Context context, List<NavInfo> navInfos) {
        this.context = context;
        this.navInfos = navInfos;
    }

    @Override
    public int getCount() {
        return navInfos.size();
    }

    @Override
    public NavInfo getItem(int position) {
        return navInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tile = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        NavInfo navInfo = getItem(position);
        tile.setGravity(Gravity.CENTER);
        tile.setTextColor(context.getResources().getColor(R.color.sk_font_black));
        tile.setText(navInfo.getTitle());
        // An icon of 0 (a theme without icons) leaves the tile with its title only.
        tile.setCompoundDrawablesWithIntrinsicBounds(0, navInfo.getIcon(), 0, 0);
        return tile;
    }
}
