/*
 * Lists bus routes and lets each row switch its route to the opposite direction. A tap on a row's
 * direction icon stores that row in currentPosition. It then sends a request through the
 * FinderController with the location saved in preferences, naming this adapter as the
 * FinderCallBack. When the result arrives, onFindDataCallBack puts the returned route into that
 * row and refreshes. setDatas must run before any tap, because it supplies the controller and
 * preferences the request uses.
 */
package com.dratatix.heb.zhidabustravel.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.controller.FinderController;
import com.dratatix.heb.zhidabustravel.finder.FinderCallBack;
import com.dratatix.heb.zhidabustravel.model.json.FindRouteData;
import com.dratatix.heb.zhidabustravel.model.json.TurnRouteResult;
import com.dratatix.heb.zhidabustravel.ui.itemview.LineItemView;
import com.dratatix.heb.zhidabustravel.ui.itemview.LineItemView_;
import com.dratatix.heb.zhidabustravel.util.Prefs_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LineListAdapter extends BaseAdapter implements FinderCallBack {

    Context mContext;
    private List<FindRouteData> datas = new ArrayList<FindRouteData>();
    FinderController fc;
    Prefs_ prefs;
    /**
     * Defaults to 0, is fixed by the constructor and is passed unchanged to every row's bind.
     */
    int styleId = 0;
    /**
     * -1 means no direction change is waiting. A tap stores the row, and the result or a failure
     * clears it.
     */
    private int currentPosition = -1;

    public LineListAdapter(Context context,int styleId) {
        mContext = context;
        this.styleId = styleId;
    }


    /**
     * The rows are copied, but currentPosition is left as it is. A request still waiting will
     * therefore write its result at its old index in the new list.
     */
    public void setDatas(List<FindRouteData> data, FinderController fc, Prefs_ prefs) {
        datas.clear();
        datas.addAll(data);
        this.fc = fc;
        this.prefs = prefs;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas != null ? datas.size() : 0;
    }

    @Override
    public FindRouteData getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LineItemView view;
        if (convertView == null) {
            view = LineItemView_.build(mContext);
        } else {
            view = (LineItemView) convertView;
        }
        // The listener is set again on every getView, so a recycled row's icon always acts on the
        // position it now shows.
        ImageView changeDirection = (ImageView) view.findViewById(R.id.changeDirection);
        changeDirection.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (currentPosition != -1) {
                    return;
                }
                FindRouteData routeData = datas.get(position);
                currentPosition = position;
                // Direction 0 asks for 1 and any other value asks for 0. A row with direction 1
                // requests 0.
                if (routeData.getDirection() == 0) {
                    getRouteDirection(routeData.getId(), 1);
                } else {
                    getRouteDirection(routeData.getId(), 0);
                }
            }
        });
        view.bind(styleId, position, getItem(position));
        return view;
    }

    void getRouteDirection(int routeId, int direction) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("routeId", routeId);
        // Latitude and longitude are kept in preferences as the raw long bits of a double and are
        // turned back into doubles here.
        params.put("lon", Double.longBitsToDouble(prefs.lonitude().get()));
        params.put("lat", Double.longBitsToDouble(prefs.latitude().get()));
        params.put("direction", direction);
        String requestUrl = "http://203.0.113.10:48808/busQInterface/v1.0/getRouteDirection";
        // Type 36 is passed to the finder, and the two callbacks below act only when they receive
        // the same type.
        fc.getZhidaBusFinder(36).getRouteDirection(requestUrl, this, params);
    }

    @Override
    public void onFindDataCallBack(int type, Object obj) {
        switch (type) {
            case 36:
                TurnRouteResult routeResult = (TurnRouteResult) obj;
                FindRouteData findRouteData = routeResult.responseBody.data.data;
                // Only one tap is tracked at a time. The returned route replaces that row, and taps
                // made while it is pending are ignored.
                if (currentPosition != -1) {
                    // Replaces the row in place, so the row count is unchanged and the list shows
                    // the route's other direction at the same position.
                    datas.set(currentPosition, findRouteData);
                    notifyDataSetChanged();
                    currentPosition = -1;
                }
                break;
        }
    }


    @Override
    public void onFailedCallBack(int type, Object obj) {
        // Clears the waiting row so the next tap is accepted. The list keeps the route it had
        // before.
        if (type == 36) {
            currentPosition = -1;
        }
    }
}
