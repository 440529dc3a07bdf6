/*
 * Shows LocationBean entries from the list given at construction, one row per entry with its name
 * and address. Each row is inflated fresh and its text is sized from the text size stored in
 * LocationActivity.ME's prefs. The address is shortened when it is long.
 */
package com.dratatix.heb.zhidabustravel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.model.LocationBean;
import com.dratatix.heb.zhidabustravel.ui.activity.LocationActivity;
import com.dratatix.heb.zhidabustravel.util.ChangeTxtSizeUtil;

import java.util.List;

public class LocationAdapter extends BaseAdapter {
    private List<LocationBean> locationBeanList = null;
    private Context mContext;
    private LayoutInflater mInflater;
    public LocationAdapter(Context context ,List<LocationBean> beanList){
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        // The list is kept by reference, not copied, so changes the caller makes to it show up
        // after notifyDataSetChanged.
        this.locationBeanList = beanList;
    }
    @Override
    public int getCount() {
        return locationBeanList.size();
    }

    @Override
    public LocationBean getItem(int i) {
        return locationBeanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // a new item view is always inflated; convert views are not reused
        if(true){
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_locations,null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            // LocationActivity.ME must be set whenever rows are built, because its prefs supply
            // the stored text size. 14 is the base size passed to ChangeTxtSizeUtil.
            ChangeTxtSizeUtil.textviewChange(LocationActivity.ME.prefs.sysTxtSize().get(),holder.tv_name,14);
            ChangeTxtSizeUtil.textviewChange(LocationActivity.ME.prefs.sysTxtSize().get(),holder.tv_address,14);
            convertView.setTag(holder);

        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        if(getCount() != 0){
            String strAddress;
            // Addresses longer than 10 characters are cut. A 14-character address, for example,
            // shows its first 10 characters followed by ...
            if(locationBeanList.get(position).getLocationAddress().length() > 10){
                strAddress = locationBeanList.get(position).getLocationAddress().substring(0,10)+"...";
            }else {
                strAddress = locationBeanList.get(position).getLocationAddress();
            }
            holder.tv_name.setText(locationBeanList.get(position).getLocationName());
            holder.tv_address.setText(strAddress);
        }
        return convertView;
    }

    /**
     * Holds the row's two text views and is stored as the row's tag.
     */
    class ViewHolder{
        private TextView tv_name;
        private TextView tv_address;
    }
}
