/*
 * Lists route search results and lets each non-loop route switch to its opposite direction. A tap
 * on the direction icon records the row and sets requestPending. It then asks the FinderController
 * for the other direction, using the saved location and this adapter as the FinderCallBack. The
 * result clears requestPending and replaces the recorded row. Failure clears only the pending
 * flag. setDatas supplies the controller and preferences and must run before any tap.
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
import com.dratatix.heb.zhidabustravel.ui.itemview.LineSearchNewItemView;
import com.dratatix.heb.zhidabustravel.ui.itemview.LineSearchNewItemView_;
import com.dratatix.heb.zhidabustravel.util.Prefs_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LineSearchAdapter extends BaseAdapter implements FinderCallBack {

    Context mContext;
    /**
     * Public, so outside code can read or edit rows directly. setDatas copies into this one list
     * and never swaps in the caller's list.
     */
    public List<FindRouteData> findRouteList = new ArrayList<>();
    FinderController fc;
    Prefs_ prefs;
    /**
     * -1 means no direction change is waiting. It is set on a tap and cleared once the result
     * replaces that row or setDatas replaces the rows.
     */
    private int currentPosition = -1;
    /**
     * True from a direction request until its result or failure arrives.
     */
    private boolean requestPending = false;

    public LineSearchAdapter(Context context) {
        super();
        mContext = context;
    }

    public void setDatas(List<FindRouteData> findRouteList, FinderController fc, Prefs_ prefs) {
        this.findRouteList.clear();
        this.findRouteList.addAll(findRouteList);
        this.fc = fc;
        this.prefs = prefs;
        // Dropping the recorded row means a result still on its way is not written into the new
        // rows. For example, setDatas during a request leaves currentPosition at -1, so that
        // result only clears requestPending.
        currentPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return findRouteList.size();
    }

    @Override
    public FindRouteData getItem(int position) {
        return findRouteList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LineSearchNewItemView view;
        if (convertView == null) {
            view = LineSearchNewItemView_.build(mContext);
        } else {
            view = (LineSearchNewItemView) convertView;
        }
        ImageView changeDirection = (ImageView) view.findViewById(R.id.changeDirection);
        changeDirection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while any request is waiting, on every row, whether it ends in
                // success or failure.
                if (requestPending) {
                    return;
                }
                FindRouteData routeData = findRouteList.get(position);
                // Rows whose getLoopLine is the string "1" do nothing when tapped. The equals call
                // also treats a null value as not "1", so those rows can still switch.
                if (!"1".equals(routeData.getLoopLine())) {
                    currentPosition = position;
                    requestPending = true;
                    // Direction 0 asks for 1 and any other value asks for 0.
                    if (routeData.getDirection() == 0) {
                        getRouteDirection(routeData.getId(), 1);
                    } else {
                        getRouteDirection(routeData.getId(), 0);
                    }
                }
            }
        });
        view.bind(getItem(position));
        return view;
    }

    void getRouteDirection(int routeId, int direction) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("routeId", routeId);
        // Location comes from preferences as raw long bits and is turned back into doubles before
        // it is sent.
        params.put("lon", Double.longBitsToDouble(prefs.lonitude().get()));
        params.put("lat", Double.longBitsToDouble(prefs.latitude().get()));
        params.put("direction", direction);
        String requestUrl = "http://203.0.113.10:48808/busQInterface/v1.0/getRouteDirection";
        // Type 36 ties this request to the callbacks below, which act only on that type.
        fc.getZhidaBusFinder(36).getRouteDirection(requestUrl, this, params);
    }

    @Override
    public void onFindDataCallBack(int type, Object obj) {
        switch (type) {
            case 36:
                // Cleared first, so later taps work again even when no row is waiting for this
                // result.
                requestPending = false;
                TurnRouteResult routeResult = (TurnRouteResult) obj;
                FindRouteData findRouteData = routeResult.responseBody.data.data;
                // currentPosition is -1 when setDatas ran after the tap. The result is then
                // dropped rather than written into the new rows.
                if (currentPosition != -1) {
                    findRouteList.set(currentPosition, findRouteData);
                    notifyDataSetChanged();
                    currentPosition = -1;
                }
                break;
        }
    }

    @Override
    public void onFailedCallBack(int type, Object obj) {
        if (type == 36) {
            // Only the pending flag is cleared. currentPosition keeps the old row until the next
            // tap overwrites it or setDatas resets it.
            requestPending = false;
        }
    }
}
