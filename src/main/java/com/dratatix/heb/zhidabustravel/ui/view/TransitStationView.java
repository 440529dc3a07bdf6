/*
 * Card for one bus leg of a transit route, showing the boarding and alighting stations, the stop
 * count and the line name, plus a collapsible list of stops. bind fills the header and builds
 * lineShowList from the line-data entries that match the leg's bus names. If any match, busLine is
 * shown, and clicking it hands that list and the boarding station to the listener. setData or
 * setStations append stop rows, and clicking the stop count toggles the list and its arrow. Text
 * sizes follow the sysTxtSize preference.
 */
package com.dratatix.heb.zhidabustravel.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.busline.BusLineResult;
import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.model.json.JsonBDRouteListData;
import com.dratatix.heb.zhidabustravel.model.json.JsonBDRouteShowData;
import com.dratatix.heb.zhidabustravel.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabustravel.util.Prefs_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EViewGroup(R.layout.layout_transit_station)
public class TransitStationView extends FrameLayout {

    @Pref
    Prefs_ prefs;
    @ViewById
    TextView startStation, endStation;
    @ViewById
    TextView stationNum, line;
    @ViewById
    TextView busLine;
    @ViewById
    LinearLayout stationsLayout;

    // 默认站点列表未打开隐藏状态
    private boolean isVisible = false;

    private List<JsonBDRouteListData> lineDataList;
    private String lineName;
    private Context context;
    private String stationName;
    /**
     * Filled by bind with entries whose data result is "1". setData later stores the alighting
     * station on the first entry, and busLine passes the list to the listener.
     */
    private List<JsonBDRouteShowData> lineShowList = new ArrayList<>();

    public TransitStationView(Context context) {
        super(context);
        this.context = context;
    }

    public TransitStationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public TransitStationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Must be set before busLine can be clicked, since busLine() calls it without a null check.
     */
    private TransitStationViewListener listener;

    /**
     * View数据绑定
     */
    public TransitStationView bind(String startStationName, String endStationName, int num,
                                   String line,
                                   String lineTitle, List<JsonBDRouteListData> lineDataList) {
        this.stationName = startStationName;
        // The sizes 18, 16 and later 14 are base sizes passed to ChangeTxtSizeUtil together with
        // the stored preference.
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), startStation, 18.0F);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), endStation, 18.0F);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), stationNum, 16.0F);
        this.lineDataList = lineDataList;

        // 站点数数据绑定
        if (!TextUtils.isEmpty(lineTitle)) {
            // lineTitle holds line names joined by arrows. For example, lineTitle "A1→B2/C3" with
            // line "B2" selects "B2/C3" as lineName, and its names "B2" and "C3" are then matched
            // against bdName.
            String tempLine[] = lineTitle.split("→");
            for (String lineStr : tempLine) {
                if (lineStr.contains(line)) {
                    lineName = lineStr;
                    this.line.setText(lineName);

                    if (lineDataList != null && lineDataList.size() > 0) {
                        String[] busName = lineStr.split("/");
                        for (String name : busName) {
                            for (JsonBDRouteListData item : lineDataList) {
                                // For each name, only the first entry with an equal bdName is
                                // checked. It is added only if its result is "1", and the break
                                // ends the search either way.
                                if (name.equals(item.bdName)) {
                                    if ("1".equals(item.result)) {
                                        JsonBDRouteShowData tempRouteShow = new JsonBDRouteShowData();
                                        tempRouteShow.setBdName(item.bdName);
                                        lineShowList.add(tempRouteShow);
                                    }

                                    break;
                                }
                            }
                        }
                    }

                    // Only the first segment containing line is used.
                    break;
                }
            }
        }

        // bind only ever makes busLine visible; when nothing matched, it keeps the visibility the
        // layout gives it.
        if (lineShowList.size() > 0) {
            // 设置正确路线可见
            busLine.setVisibility(View.VISIBLE);
        }

        startStation.setText(startStationName + " 上车");
        endStation.setText(endStationName + " 下车");
        stationNum.setText(num + "站");

        return this;
    }

    // 站点列表数据绑定
    public void setData(List<BusLineResult.BusStation> stationData, String endStation) {
        BusLineResult.BusStation station = null;
        for (int i = 0; i < stationData.size(); i++) {
            station = stationData.get(i);
            TextView stationChildView = new TextView(context);
            stationChildView.setText(station.getTitle());
            stationChildView.setTextColor(getResources().getColor(R.color.search_text_color));
            ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), stationChildView, 14.0F);
            stationsLayout.addView(stationChildView);
        }

        // 传递下车站点
        if (lineShowList.size() > 0 && !TextUtils.isEmpty(endStation)) {
            lineShowList.get(0).setBdEndStation(endStation);
        }
    }

    // 公交站点列表数据绑定
    public void setStations(List<String> stations) {
        // Uses the same row styling as setData but takes plain names; null adds nothing.
        if (stations != null) {
            for (String station : stations) {
                TextView stationChildView = new TextView(context);
                stationChildView.setText(station);
                stationChildView.setTextColor(getResources().getColor(R.color.search_text_color));
                ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), stationChildView, 14.0F);
                stationsLayout.addView(stationChildView);
            }
        }
    }

    @Click
    void stationNum() {
        // isVisible starts false, so the first click expands the list and shows the up arrow.
        isVisible = !isVisible;

        if (isVisible) {
            stationsLayout.setVisibility(View.VISIBLE);

            // 箭头向上
            Drawable nav_up = getResources().getDrawable(R.mipmap.ico_arrow_black_up);
            // setBounds is required because setCompoundDrawables, unlike its WithIntrinsicBounds
            // variant, does not draw a drawable that has no bounds.
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            stationNum.setCompoundDrawables(null, null, nav_up, null);
        } else {
            stationsLayout.setVisibility(View.GONE);

            // 箭头向下
            Drawable nav_up = getResources().getDrawable(R.mipmap.ico_arrow_black_down);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            stationNum.setCompoundDrawables(null, null, nav_up, null);
        }
    }


    @Click
    void busLine() {
        listener.transitStationViewOnClick(lineShowList, stationName);
    }


    public void setListener(TransitStationViewListener listener) {
        this.listener = listener;
    }

    public interface TransitStationViewListener {
        void transitStationViewOnClick(List<JsonBDRouteShowData> lineShowList, String stationName);
    }
}
