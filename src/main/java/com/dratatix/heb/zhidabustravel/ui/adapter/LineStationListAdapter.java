/*
 * Drives the station list of one bus line. setDatas loads the stations, setLineEta adds a traffic
 * status for each gap between neighbouring stations, and setBusMoni adds live bus positions and
 * recomputes which station is nearest the saved location. getView combines these into each row and
 * places every bus on its station, on the bottom half of its station's row, or on the top half of
 * the next row. Tapping a row's line sends a station-route lookup through the FinderController,
 * and the callback opens StationListActivity. Tapping the alarm icon opens dialogs that set a
 * boarding or alighting alarm, allowing one of each across the two lists given to setTwoDatas.
 */
package com.dratatix.heb.zhidabustravel.ui.adapter;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.controller.FinderController;
import com.dratatix.heb.zhidabustravel.finder.FinderCallBack;
import com.dratatix.heb.zhidabustravel.model.json.FindRouteData;
import com.dratatix.heb.zhidabustravel.model.json.FindRouteResult;
import com.dratatix.heb.zhidabustravel.model.json.JsonBusRealTimeData;
import com.dratatix.heb.zhidabustravel.model.json.JsonLineEtaData;
import com.dratatix.heb.zhidabustravel.model.json.JsonRouteDetailData;
import com.dratatix.heb.zhidabustravel.model.json.RouteDetailData;
import com.dratatix.heb.zhidabustravel.ui.activity.StationListActivity_;
import com.dratatix.heb.zhidabustravel.ui.itemview.LineStationItemView;
import com.dratatix.heb.zhidabustravel.ui.itemview.LineStationItemView_;
import com.dratatix.heb.zhidabustravel.util.Prefs_;
import com.dratatix.heb.zhidabustravel.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * Implements FinderCallBack so the station-route lookup started in getView reports back to
 * onFindDataCallBack or onFailedCallBack on this adapter.
 */
@EBean
public class LineStationListAdapter extends BaseAdapter implements FinderCallBack {
    /**
     * Stations shown, in list order. Row index i is station number i+1 in both the bus numbering
     * and the nearest-station numbering.
     */
    private List<JsonRouteDetailData.StationsBean> datas = new ArrayList<>();
    RouteDetailData line;
    /**
     * Row drawn as selected. -1 selects no row, since positions start at 0.
     */
    int selectIndex = -1;
    Context mContext;
    List<Integer> busIndexList = new ArrayList<>();
    boolean showAlarmButton = false;
    /**
     * One-based number of the station nearest the user. Row nearestPosition-1 shows the nearest
     * marker, so -1 marks none.
     */
    public int nearestPosition = -1;
    boolean isFirstStation = false;
    /**
     * Live buses from setBusMoni. getStationNo is one-based, and a getDistance of 0 is drawn as a
     * bus standing at that station.
     */
    List<JsonBusRealTimeData> busList = new ArrayList<>();
    /**
     * One status per gap between neighbouring stations, so it is used only while it holds
     * datas.size()-1 entries. Entry k covers the gap between rows k and k+1.
     */
    List<JsonLineEtaData> lineEtaList = new ArrayList<>();
    LineStationItemView.AlarmListener listener;
    /**
     * Set by setDatas. It must be set before a row's line is tapped, because the click handler
     * calls it.
     */
    FinderController fc;
    /**
     * Name of the last tapped station, read again in onFindDataCallBack to title and fill the next
     * screen.
     */
    String stationName;
    /**
     * Both lists are walked by the alarm dialogs, so setTwoDatas must have supplied non-null lists
     * before an alarm button is pressed.
     */
    List<JsonRouteDetailData.StationsBean> data0;
    List<JsonRouteDetailData.StationsBean> data1;
    // true while a station route request is in progress
    boolean flag = false;
    /**
     * Supplies the saved location, whose coordinates are stored as long bits, and the alarm
     * station name.
     */
    @Pref
    Prefs_ prefs;
    public LineStationListAdapter(Context context)
    {
        mContext = context;
        // prefs has no initializer, so it is null here and a Prefs_ is built from the context.
        // LineStationListAdapter_ builds another one in init_ after this constructor returns.
        if(this.prefs==null) {
            System.out.println("prefs is null");
            this.prefs = new Prefs_(mContext);
        }
    }

    public void setListener(LineStationItemView.AlarmListener listener)
    {
        this.listener = listener;
    }

    public void setDatas(RouteDetailData line, List<JsonRouteDetailData.StationsBean> data, int nearestStationNo, FinderController fc)
    {
        // The given list is copied into datas, so later changes to the caller's list are not seen
        // until setDatas is called again. The selection is cleared, and the nearest station number
        // comes from the caller until setBusMoni recomputes it.
        this.datas.clear();
        this.datas.addAll(data);
        this.fc = fc;
        selectIndex = -1;
        busIndexList.clear();
        this.line = line;
        this.nearestPosition = nearestStationNo;
        notifyDataSetChanged();
    }
    /**
     * Stores the references only and does not redraw. These lists are used only by the alarm
     * dialogs.
     */
    public void setTwoDatas(List<JsonRouteDetailData.StationsBean> data0 ,List<JsonRouteDetailData.StationsBean> data1){
        this.data0 = data0;
        this.data1 = data1;
    }

    /**
     * Marks one row as selected. show is passed to setSelect to decide whether that row shows its
     * alarm button.
     */
    public void setSelected(int index, boolean show)
    {
        selectIndex = index;
        showAlarmButton = show;
        notifyDataSetChanged();
    }

    public void setBusMoni(List<JsonBusRealTimeData> datas, boolean isFirstStation) {
        busList.clear();
        busList.addAll(datas);
        // The saved coordinates are doubles kept as long bits, so they are decoded with
        // Double.longBitsToDouble.
        LatLng pt1 = new LatLng(Double.longBitsToDouble(prefs.latitude().get()), Double.longBitsToDouble(prefs.lonitude().get()));
        // dis starts at -1 so the first station's distance is always taken. Later stations win
        // only if strictly closer, so a tie keeps the earlier station. Example: distances of 300,
        // 120 and 500 metres give nearestPosition 2, which marks row 1. An empty station list
        // leaves nearestPosition as it was.
        double dis = -1;
        for(int i=0;i<this.datas.size();i++) {
            LatLng pt2 = new LatLng(this.datas.get(i).getLat(), this.datas.get(i).getLon());
            double d = DistanceUtil.getDistance(pt1, pt2);
            if(dis < 0) {
                dis = d;
                nearestPosition = i+1;
            }else if(d < dis){
                dis = d;
                nearestPosition = i+1;
            }
        }
        this.isFirstStation = isFirstStation;

        notifyDataSetChanged();
    }

    public void setLineEta(List<JsonLineEtaData> datas) {
        // A null list or a list of any other length is ignored and the previous list stays. For
        // example, 12 stations need 11 entries.
        if(datas != null && datas.size() == this.datas.size() - 1) {
            lineEtaList.clear();
            lineEtaList.addAll(datas);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public JsonRouteDetailData.StationsBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        JsonRouteDetailData.StationsBean data = datas.get(position);
        int type = 0;
        boolean flag = (prefs != null);
        if(prefs.alarmStation().get().equals(data.getName())&flag)
        {
            type = 0;
        }else
        {
            type = 0;
        }
        return type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LineStationItemView view = null;
        final LineStationItemView view1;
        // A recycled row is reused as it is, so every part of it is set again below.
        if (convertView == null) {
            view1 = LineStationItemView_.build(mContext);
        }else{
            view1 = (LineStationItemView) convertView;
        }
        view1.bind(view1, line, datas.get(position));
        view = view1;
        // The first row draws only the segment below it (entry 0), and the last row only the
        // segment above it (the last entry). A middle row at position p uses entry p-1 above and
        // entry p below; row 3, for example, uses entries 2 and 3. Status 0 is drawn while the ETA
        // list does not match the station count.
        if(position == 0) {
            // The extra size check covers a one-station line, where 0 entries equal datas.size()-1
            // and get(0) would fail.
            if(lineEtaList.size() > 0 && lineEtaList.size() == datas.size() - 1)
                view1.setBottomLine(view1, lineEtaList.get(0).getStatus());
            else
                view1.setBottomLine(view1, 0);
        }else if(position == datas.size() - 1){
            if(lineEtaList.size() == datas.size() - 1)
                view1.setTopLine(view1, lineEtaList.get(lineEtaList.size() - 1).getStatus());
            else
                view1.setTopLine(view1, 0);
        }else{
            if(lineEtaList.size() == datas.size() - 1)
                view1.setAllLine(view1, lineEtaList.get(position - 1).getStatus(), lineEtaList.get(position).getStatus());
            else
                view1.setAllLine(view1, 0, 0);
        }
        // Clears bus markers left from the row this view last showed, before the markers for this
        // position are set below.
        view1.clearBusPosition(view1);
        if(nearestPosition - 1 == position) {
            view1.setNearestVisible(view1, true);
        }else {
            view1.setNearestVisible(view1, false);
        }

        // The first station's alarm icon is hidden but still takes its space, as INVISIBLE does.
        if(position == 0)
            view1.getAlarm(view1).setVisibility(View.INVISIBLE);
        else
            view1.getAlarm(view1).setVisibility(View.VISIBLE);

        if(selectIndex == position){
            view1.setSelect(view1, showAlarmButton, position);
        }else{
            view1.setUnselect(view1);
        }

        // Listeners are set again on each bind, so a recycled view acts on its current position.
        view1.getAlarm(view1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(view1,position);
            }
        });
        view1.getLines(view1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field flag blocks new lookups until onFindDataCallBack or onFailedCallBack
                // clears it, so repeated taps send only one request.
                if (!flag) {
                    flag = true;
                    stationName = datas.get(position).getName();
                    String url = "http://203.0.113.14:48808/busQInterface/v1.0/findStationRouteByName";
                    Map<String,Object> pramas = new HashMap<>();
                    pramas.put("stationName",stationName);
                    pramas.put("lon",String.valueOf(Double.longBitsToDouble(prefs.lonitude().get())));
                    pramas.put("lat",String.valueOf(Double.longBitsToDouble(prefs.latitude().get())));
                    // 47 is the request flag that onFindDataCallBack matches. The coordinates are
                    // sent as decimal strings.
                    fc.getZhidaBusFinder(47).findStationRouteByName(url, LineStationListAdapter.this,pramas);
                }

            }
        });
        JsonBusRealTimeData topData = null;
        JsonBusRealTimeData bottomData = null;
        int offStationNum = 0;

        int onStationNum = 0;
        String onStationCongeString = "";
        StringBuffer strBuffer = new StringBuffer();
        StringBuffer strBuffer1 = new StringBuffer();
        // This local flag only records that the first bus standing at the station has been taken.
        // The click listener above is written before this declaration, so it still uses the field.
        boolean flag = false;
        JsonBusRealTimeData stationData = null;
        for(int i=0;i<busList.size();i++){
            // A bus with distance 0 whose station number is position+1 stands at this row's
            // station. Every such bus name is listed, one per line, but the congestion and bus
            // data come from the first one found.
            if(position == busList.get(i).getStationNo() - 1){
                if(busList.get(i).getDistance() == 0){
                    onStationNum += 1;
                    strBuffer1 = strBuffer1.append(busList.get(i).getBusName()+"\n");
                    if(!flag){
                        onStationCongeString = busList.get(i).getCongestion();
                        stationData = busList.get(i);
                        flag = true;
                    }

                }
            }

            // A moving bus with station number s is drawn twice: on the top half of row s, and on
            // the bottom half of row s-1 unless that is the last row, which has no segment below
            // it. Example: stationNo 4 with distance 200 marks the bottom of row 3 and the top of
            // row 4. Where several buses compete for one half, the bus with the largest distance
            // is kept.
            if(busList.get(i).getDistance() > 0){
                if(position == busList.get(i).getStationNo() && position > 0){
                    if(topData != null){
                        if(topData.getDistance() < busList.get(i).getDistance())
                            topData = busList.get(i);
                    }else{
                        topData = busList.get(i);
                    }
                }

                if(position == busList.get(i).getStationNo() - 1 && position < getCount() -1){
                    offStationNum += 1;
                    strBuffer = strBuffer.append(busList.get(i).getBusName()+"\n");
                    if(bottomData != null){
                        if(bottomData.getDistance() < busList.get(i).getDistance())
                            bottomData = busList.get(i);
                    }else{
                        bottomData = busList.get(i);
                    }
                }
            }
        }

        if(topData != null)
            view1.setTopBus(view1, topData.getCongestion(), topData);

        // bottomData is non-null whenever offStationNum is positive, because both are set in the
        // same branch.
        if(offStationNum > 0)
            view1.setBottomBus(view1, bottomData.getCongestion(), offStationNum,bottomData,strBuffer);
        else
            view1.setOffStationNumGone(view1);

        if(onStationNum > 0)
            view1.setStationBus(view1, onStationCongeString, onStationNum,stationData,strBuffer1);
        else
            view1.setOnStationNumGone(view1);

        view1.setListener(listener);
        return view;
    }

    @Override
    public void onFindDataCallBack(int requestFlag, Object object) {
        // Only request flag 47 is handled. It clears the in-progress flag and opens the route list
        // for the tapped station.
        switch (requestFlag){
            case 47:
                flag = false;
                FindRouteResult findRouteResult = (FindRouteResult) object;
                List<FindRouteData> data = findRouteResult.responseBody.data.data;
                // A null or empty route list shows a failure toast instead of opening the screen.
                if (data != null&&data.size()>0) {
                    List<String> list = new ArrayList<>();
                    // Route ids are passed on as strings in a String[] extra, together with the
                    // saved coordinates, the station name and the fromView tag.
                    for (FindRouteData item:data) {
                        list.add(String.valueOf(item.getId()));
                    }
                    String[] routeIds = new String[list.size()];
                    routeIds = list.toArray(routeIds);
                    StationListActivity_.intent(mContext).title(stationName)
                            .extra("lon", Double.longBitsToDouble(prefs.lonitude().get()))
                            .extra("lat", Double.longBitsToDouble(prefs.latitude().get()))
                            .extra("routeIds",routeIds)
                            .extra("stationName",stationName)
                            .extra("fromView","lineDetail")
                            .start();
                } else {
                    ToastUtil.showShort("数据获取失败！");
                }
                break;
        }
    }

    @Override
    public void onFailedCallBack(int requestFlag, Object object) {
        // The failure object is expected to be a String message; if the cast fails, a generic
        // message is shown instead. flag is cleared on both paths so the station can be tapped
        // again.
        try {
            flag = false;
            String errorMsg = (String) object;
            ToastUtil.showShort(errorMsg);
        }catch (Exception e){
            flag = false;
            ToastUtil.showShort("数据获取失败！");
        }
    }
    /*
    * 显示提醒对话框
    * */
    private void showDialog(final LineStationItemView view, final int position ){
        // Alarm codes are 0 for none, 1 for boarding and 2 for alighting. A station with no alarm
        // gets the choice dialog. A station that has an alarm has it cleared at once, with a toast
        // naming the kind removed and the plain icon restored.
        if (getItem(position).getAlarm()==0){
            View dialogView =  LayoutInflater.from(mContext).inflate(R.layout.tixing_dialog,null,false);
            final AlertDialog builder = new AlertDialog.Builder(mContext).setView(dialogView).create();
            // Taps outside do not close the dialog, so it ends only through one of its three
            // controls.
            builder.setCanceledOnTouchOutside(false);
            Button btnShangche = (Button) dialogView.findViewById(R.id.btn_shangche);
            Button btnXiache = (Button) dialogView.findViewById(R.id.btn_xiache);
            TextView txtCancel = (TextView) dialogView.findViewById(R.id.txt_cancle);
            btnShangche.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String station = "";
                    boolean flag = false;//true: 提示已经有站点设置过提醒
                    // Looks for an existing boarding alarm in data0 and then in data1. Finding one
                    // leads to the replace prompt instead of setting the alarm directly.
                    for (JsonRouteDetailData.StationsBean data : data0){
                       if (data.getAlarm()==1){
                           flag = true;
                           station = data.getName();
                           break;
                       }
                    }
                    if (!flag){
                        for (JsonRouteDetailData.StationsBean data : data1){
                            if (data.getAlarm()==1){
                                flag = true;
                                station = data.getName();
                                break;
                            }
                        }
                    }
                    // With no boarding alarm anywhere else, only this row's icon and data change,
                    // so no full redraw is needed.
                    if (!flag){
                        view.getAlarm(view).setImageResource(R.mipmap.shangchetixing);
                        getItem(position).setAlarm(1);
                        builder.dismiss();
                        ToastUtil.showShort("上车提醒设置成功（为了确保您收到提醒，当前页面请保持打开状态）");
                    }else {
                        // The choice dialog is closed before the replace prompt opens. From here
                        // on, builder names the new prompt.
                        builder.dismiss();
                        View dialogView =  LayoutInflater.from(mContext).inflate(R.layout.gugaitixing_dialog,null,false);
                        final AlertDialog builder = new AlertDialog.Builder(mContext).setView(dialogView).create();
                        builder.setCanceledOnTouchOutside(false);
                        Button btnConfirm = (Button) dialogView.findViewById(R.id.btn_confirm);
                        Button btnCancel = (Button) dialogView.findViewById(R.id.btn_cancel);
                        TextView txtTitle = (TextView) dialogView.findViewById(R.id.txt_title);
                        txtTitle.setText("您已经设置过上车闹铃，是否重新设置？");
                        btnConfirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirming clears every boarding alarm in both lists, then sets
                                // this station and redraws so other rows drop their icons.
                                for (JsonRouteDetailData.StationsBean data : data0){
                                    if (data.getAlarm()==1){
                                        data.setAlarm(0);
                                    }
                                }
                                for (JsonRouteDetailData.StationsBean data : data1){
                                    if (data.getAlarm()==1){
                                        data.setAlarm(0);
                                    }
                                }
                                view.getAlarm(view).setImageResource(R.mipmap.shangchetixing);
                                getItem(position).setAlarm(1);
                                notifyDataSetChanged();
                                builder.dismiss();
                                ToastUtil.showShort("上车提醒设置成功（为了确保您收到提醒，当前页面请保持打开状态）");
                            }
                        });
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                builder.dismiss();
                            }
                        });
                        builder.show();
                    }
                }
            });
            // Works like the boarding button, using code 2 with the alighting icon and messages.
            btnXiache.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String station = "";
                    boolean flag = false;//true: 提示已经有站点设置过提醒
                    for (JsonRouteDetailData.StationsBean data : data0){
                        if (data.getAlarm()==2){
                            flag = true;
                            station = data.getName();
                            break;
                        }
                    }
                    if (!flag){
                        for (JsonRouteDetailData.StationsBean data : data1){
                            if (data.getAlarm()==2){
                                flag = true;
                                station = data.getName();
                                break;
                            }
                        }
                    }
                    if (!flag){
                        view.getAlarm(view).setImageResource(R.mipmap.xiachetixing);
                        getItem(position).setAlarm(2);
                        builder.dismiss();
                        ToastUtil.showShort("下车提醒设置成功（为了确保您收到提醒，当前页面请保持打开状态）");
                    }else {
                        builder.dismiss();
                        View dialogView =  LayoutInflater.from(mContext).inflate(R.layout.gugaitixing_dialog,null,false);
                        final AlertDialog builder = new AlertDialog.Builder(mContext).setView(dialogView).create();
                        builder.setCanceledOnTouchOutside(false);
                        Button btnConfirm = (Button) dialogView.findViewById(R.id.btn_confirm);
                        Button btnCancel = (Button) dialogView.findViewById(R.id.btn_cancel);
                        TextView txtTitle = (TextView) dialogView.findViewById(R.id.txt_title);
                        txtTitle.setText("您已经设置过下车闹铃，是否重新设置？");
                        btnConfirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                for (JsonRouteDetailData.StationsBean data : data0){
                                    if (data.getAlarm()==2){
                                        data.setAlarm(0);
                                    }
                                }
                                for (JsonRouteDetailData.StationsBean data : data1){
                                    if (data.getAlarm()==2){
                                        data.setAlarm(0);
                                    }
                                }
                                view.getAlarm(view).setImageResource(R.mipmap.xiachetixing);
                                getItem(position).setAlarm(2);
                                notifyDataSetChanged();
                                builder.dismiss();
                                ToastUtil.showShort("下车提醒设置成功（为了确保您收到提醒，当前页面请保持打开状态）");
                            }
                        });
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                builder.dismiss();
                            }
                        });
                        builder.show();
                    }
                }
            });
            txtCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dismiss();
                }
            });
            builder.show();
        }else {
            if (getItem(position).getAlarm()==1){
                ToastUtil.showShort("上车提醒已取消");
            }else if (getItem(position).getAlarm()==2){
                ToastUtil.showShort("下车提醒已取消");
            }
            view.getAlarm(view).setImageResource(R.mipmap.tixing);
            getItem(position).setAlarm(0);
        }
    }
}
