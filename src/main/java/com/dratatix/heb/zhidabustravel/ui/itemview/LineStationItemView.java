/*
 * Shows one row of a line's station list. bind stores the station's number, name, direction,
 * position and alarm state and writes the number and name. Later calls draw the route segments
 * above and below the station, bus markers, vehicle-count badges, a nearest-station label and a
 * selected or unselected look. Most methods take a row view and look a child up in it only when
 * the field is still null. setSelect and setUnselect read alarmStatus, and setUnselect reads
 * stationIndex, so bind has to run first on each row.
 */
package com.dratatix.heb.zhidabustravel.ui.itemview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.model.json.JsonBusRealTimeData;
import com.dratatix.heb.zhidabustravel.model.json.JsonRouteDetailData;
import com.dratatix.heb.zhidabustravel.model.json.RouteDetailData;
import com.dratatix.heb.zhidabustravel.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabustravel.util.Prefs_;

import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * 线路站点列表View
 */

@EViewGroup(R.layout.item_line_station)
public class LineStationItemView extends FrameLayout {

    @ViewById
    TextView index, txt_on_station_num, txt_off_station_num, name, txt_nearest, tv_busName, tvStationBusName;

    @ViewById
    ImageView alarm, lines;
    @ViewById
    View topLine, bottomLine;

    @ViewById
    ImageView topBus, bottomBus;

    @ViewById
    RelativeLayout stationLayout, iconLayout, rlBusLayout, rlStationLayout;

    @Pref
    Prefs_ prefs;

    /**
     * The index, nearest-station label and name views, which bind scales together from a base text
     * size of 16.
     */
    @ViewsById({R.id.index, R.id.txt_nearest, R.id.name})
    List<TextView> textViews16;

    /**
     * Resolved colour ints for line_green and bus_line, filled in when a LineStationItemView_ is
     * constructed.
     */
    @ColorRes(R.color.line_green)
    int green;
    @ColorRes(R.color.bus_line)
    int blue;


    /**
     * Station data copied by bind. alarmStatus 1 and 2 select the two reminder icons, and any
     * other value selects the plain one.
     */
    public String stationName;
    AlarmListener listener;
    int stationIndex, alarmStatus;
    public int direction;
    Context mContext;
    double latitude;
    double longitude;

    public LineStationItemView(Context context) {
        super(context);
        this.mContext = context;
    }

    public LineStationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public LineStationItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    public void bind(LineStationItemView lineStationItemView, RouteDetailData data, JsonRouteDetailData.StationsBean lineStation) {
        // The system text-size preference is read on every call, so a recycled row picks up a
        // changed setting. index is also in textViews16, so it is scaled from 16 here and then
        // from 12 on the next line, which runs last.
        ChangeTxtSizeUtil.textViewsChange(prefs.sysTxtSize().get(), textViews16, 16.0F);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), index, 12.0F);
        stationIndex = lineStation.getNo();
        stationName = lineStation.getName();
        direction = lineStation.getDirection();
        latitude = lineStation.getLat();
        longitude = lineStation.getLon();
        alarmStatus = lineStation.getAlarm();
        index = (TextView) lineStationItemView.findViewById(R.id.index);
        // Restores the plain station icon and the number, replacing any bus or selection icon that
        // a reused row still shows.
        index.setBackgroundResource(R.mipmap.ico_line_station);
        index.setText(String.valueOf(stationIndex));
        if (name == null) {
            name = (TextView) lineStationItemView.findViewById(R.id.name);
        }
        name.setText(stationName);
    }


    /**
     * Draws only the segment above the station. A status of 0, 1 or 2 picks the line_green,
     * line_yellow or line_red colour. Any other value keeps whatever colour a reused row already
     * had.
     */
    public void setTopLine(LineStationItemView lineStationItemView, int status) {
        if (topLine == null) {
            topLine = lineStationItemView.findViewById(R.id.topLine);
        }
        if (bottomLine == null) {
            bottomLine = lineStationItemView.findViewById(R.id.bottomLine);
        }

        topLine.setVisibility(View.VISIBLE);
        bottomLine.setVisibility(View.GONE);

        if (status == 0) {
            topLine.setBackgroundColor(getResources().getColor(R.color.line_green));
        } else if (status == 1) {
            topLine.setBackgroundColor(getResources().getColor(R.color.line_yellow));
        } else if (status == 2) {
            topLine.setBackgroundColor(getResources().getColor(R.color.line_red));
        }
    }

    /**
     * Mirror of setTopLine for the segment below the station, with the same status-to-colour rule;
     * it also hides the bus-name layout.
     */
    public void setBottomLine(LineStationItemView lineStationItemView, int status) {
        if (topLine == null) {
            topLine = lineStationItemView.findViewById(R.id.topLine);
        }
        if (bottomLine == null) {
            bottomLine = lineStationItemView.findViewById(R.id.bottomLine);
        }

        topLine.setVisibility(View.GONE);
        bottomLine.setVisibility(View.VISIBLE);

        rlBusLayout.setVisibility(View.GONE);
        if (status == 0) {
            bottomLine.setBackgroundColor(getResources().getColor(R.color.line_green));
        } else if (status == 1) {
            bottomLine.setBackgroundColor(getResources().getColor(R.color.line_yellow));
        } else if (status == 2) {
            bottomLine.setBackgroundColor(getResources().getColor(R.color.line_red));
        }
    }

    /**
     * Shows both segments: status colours the one above and nextStatus the one below, each by the
     * 0/1/2 rule. For example, status 2 with nextStatus 0 gives line_red above and line_green
     * below.
     */
    public void setAllLine(LineStationItemView lineStationItemView, int status, int nextStatus) {
        if (topLine == null) {
            topLine = lineStationItemView.findViewById(R.id.topLine);
        }
        if (bottomLine == null) {
            bottomLine = lineStationItemView.findViewById(R.id.bottomLine);
        }

        topLine.setVisibility(View.VISIBLE);
        bottomLine.setVisibility(View.VISIBLE);

        if (status == 0) {
            topLine.setBackgroundColor(getResources().getColor(R.color.line_green));
        } else if (status == 1) {
            topLine.setBackgroundColor(getResources().getColor(R.color.line_yellow));
        } else if (status == 2) {
            topLine.setBackgroundColor(getResources().getColor(R.color.line_red));
        }

        if (nextStatus == 0) {
            bottomLine.setBackgroundColor(getResources().getColor(R.color.line_green));
        } else if (nextStatus == 1) {
            bottomLine.setBackgroundColor(getResources().getColor(R.color.line_yellow));
        } else if (nextStatus == 2) {
            bottomLine.setBackgroundColor(getResources().getColor(R.color.line_red));
        }
    }

    /**
     * Sets the marker image above the station from a status string: "1" and "2" share lv_bottom,
     * "3" uses huang_bottom, and "0", empty or unknown values use no_bottom.
     */
    public void setTopBus(LineStationItemView lineStationItemView, String status, JsonBusRealTimeData data) {
        // A switch on a null String throws NullPointerException, so null is mapped to the empty
        // string, which falls to the default case.
        if (status == null) {
            status = "";
        }
        if (topBus == null) {
            topBus = (ImageView) lineStationItemView.findViewById(R.id.topBus);
        }
        topBus.setVisibility(View.VISIBLE);
        switch (status) {
            case "0":
                topBus.setImageResource(R.mipmap.no_bottom);
                break;
            case "1":
                topBus.setImageResource(R.mipmap.lv_bottom);
                break;
            case "2":
                topBus.setImageResource(R.mipmap.lv_bottom);
                break;
            case "3":
                topBus.setImageResource(R.mipmap.huang_bottom);
                break;
            default:
                topBus.setImageResource(R.mipmap.no_bottom);
        }

    }

    /**
     * Sets the marker below the station by the same status rule as setTopBus, using the _top
     * images, and shows or hides the badge counting vehicles between stations.
     */
    public void setBottomBus(LineStationItemView lineStationItemView, String index, int stationsNum, JsonBusRealTimeData data, StringBuffer staBusName) {
        // Null is mapped to the empty string for the same reason as in setTopBus: a switch on a
        // null String would throw.
        if (index == null) {
            index = "";
        }
        if (bottomBus == null) {
            bottomBus = (ImageView) lineStationItemView.findViewById(R.id.bottomBus);
        }
        bottomBus.setVisibility(View.VISIBLE);

        if (tv_busName == null) {
            tv_busName = (TextView) lineStationItemView.findViewById(R.id.tv_busName);
        }
        if ("\u5927\u8fde\u5e02".equals("\u5fb7\u5dde\u5e02") && staBusName.length() > 0) {
            rlBusLayout.setVisibility(View.VISIBLE);
            tv_busName.setVisibility(View.VISIBLE);
            // Keeps the text before the last line break, dropping that trailing break and whatever
            // follows it.
            int num = staBusName.lastIndexOf("\n");
            tv_busName.setText(staBusName.substring(0, num));
        } else {
            rlBusLayout.setVisibility(View.GONE);
            tv_busName.setVisibility(View.GONE);
        }


        // A stationsNum of 0 or 1 always leaves the badge INVISIBLE, which keeps its space so the
        // row does not shift. When the badge is shown, its text is the count itself through
        // String.valueOf.
        if (stationsNum > 1 && !"\u5927\u8fde\u5e02".equals("\u5fb7\u5dde\u5e02")) {
            // The lookup is repeated in both branches because either branch may be the first to
            // touch the badge.
            if (txt_off_station_num == null) {
                txt_off_station_num = (TextView) lineStationItemView.findViewById(R.id.txt_off_station_num);
            }
            txt_off_station_num.setVisibility(View.VISIBLE);
            txt_off_station_num.setText(String.valueOf(stationsNum));
        } else {
            if (txt_off_station_num == null) {
                txt_off_station_num = (TextView) lineStationItemView.findViewById(R.id.txt_off_station_num);
            }
            txt_off_station_num.setVisibility(View.INVISIBLE);
        }
        switch (index) {
            case "0":
                bottomBus.setImageResource(R.mipmap.no_top);
                break;
            case "1":
                bottomBus.setImageResource(R.mipmap.lv_top);
                break;
            case "2":
                bottomBus.setImageResource(R.mipmap.lv_top);
                break;
            case "3":
                bottomBus.setImageResource(R.mipmap.huang_top);
                break;
            default:
                bottomBus.setImageResource(R.mipmap.no_top);
        }

    }

    /**
     * 隐藏站间车辆数量的显示
     *
     * @param lineStationItemView
     */
    public void setOffStationNumGone(LineStationItemView lineStationItemView) {

        if (txt_off_station_num == null) {
            txt_off_station_num = (TextView) lineStationItemView.findViewById(R.id.txt_off_station_num);
        }
        // INVISIBLE rather than GONE keeps the badge's space, matching how setBottomBus hides it.
        txt_off_station_num.setVisibility(View.INVISIBLE);
    }


    /**
     * Marks the station itself with a bus status. The parameter index is the status string and
     * shadows the field, so the TextView is reached as this.index throughout.
     */
    public void setStationBus(LineStationItemView lineStationItemView, String index, int stationsNum, JsonBusRealTimeData data, StringBuffer staBusName) {
        if (index == null) {
            index = "";
        }
        if (rlStationLayout == null) {
            rlStationLayout = (RelativeLayout) lineStationItemView.findViewById(R.id.rlStationLayout);
        }
        if ("\u5927\u8fde\u5e02".equals("\u5fb7\u5dde\u5e02") && staBusName.length() > 0) {
            rlStationLayout.setVisibility(View.VISIBLE);
            tv_busName.setVisibility(View.VISIBLE);
            int num = staBusName.lastIndexOf("\n");
            tvStationBusName.setText(staBusName.substring(0, num));
        } else {
            rlBusLayout.setVisibility(View.GONE);
            tv_busName.setVisibility(View.GONE);
        }

        if (this.index == null) {

            this.index = (TextView) lineStationItemView.findViewById(R.id.index);
        }

        // Same badge rule as setBottomBus, applied to the on-station count view.
        if (stationsNum > 1 && !"\u5927\u8fde\u5e02".equals("\u5fb7\u5dde\u5e02")) {
            if (txt_on_station_num == null) {
                txt_on_station_num = (TextView) lineStationItemView.findViewById(R.id.txt_on_station_num);
            }
            txt_on_station_num.setVisibility(View.VISIBLE);
            txt_on_station_num.setText(String.valueOf(stationsNum));
        } else {
            if (txt_on_station_num == null) {
                txt_on_station_num = (TextView) lineStationItemView.findViewById(R.id.txt_on_station_num);
            }
            txt_on_station_num.setVisibility(View.INVISIBLE);
        }
        // "1" and "2" both use lvche, "3" uses huangche, and anything else uses no. The cleared
        // text lets the icon replace the station number until bind or setUnselect writes it back.
        switch (index) {
            case "0":
                this.index.setBackgroundResource(R.mipmap.no);
                break;
            case "1":
                this.index.setBackgroundResource(R.mipmap.lvche);
                break;
            case "2":
                this.index.setBackgroundResource(R.mipmap.lvche);
                break;
            case "3":
                this.index.setBackgroundResource(R.mipmap.huangche);
                break;
            default:
                this.index.setBackgroundResource(R.mipmap.no);
        }
        this.index.setText("");
    }

    /**
     * 隐藏到站车辆数量的显示
     *
     * @param lineStationItemView
     */
    public void setOnStationNumGone(LineStationItemView lineStationItemView) {

        if (txt_on_station_num == null) {
            txt_on_station_num = (TextView) lineStationItemView.findViewById(R.id.txt_on_station_num);
        }
        // Hidden with INVISIBLE like the other count badge, so the layout keeps its place.
        txt_on_station_num.setVisibility(View.INVISIBLE);
    }

    /**
     * Uses GONE, unlike the count badges, so the label takes no space when hidden.
     */
    public void setNearestVisible(LineStationItemView lineStationItemView, boolean nearest) {
        if (txt_nearest == null) {

            txt_nearest = (TextView) lineStationItemView.findViewById(R.id.txt_nearest);
        }
        if (nearest) {
            txt_nearest.setVisibility(View.VISIBLE);
        } else {
            txt_nearest.setVisibility(View.GONE);
        }
    }

    /**
     * Highlights the row: the background comes from the current theme preference, a location icon
     * replaces the station number, and the lines view is shown. Theme values other than "d", "b"
     * and "r" leave the background as it was.
     */
    public void setSelect(LineStationItemView lineStationItemView, boolean noGuest, int nextStatus) {
        if (stationLayout == null) {
            stationLayout = (RelativeLayout) lineStationItemView.findViewById(R.id.stationLayout);
        }
        if (index == null) {
            index = (TextView) lineStationItemView.findViewById(R.id.index);
        }
        if (alarm == null) {
            alarm = (ImageView) lineStationItemView.findViewById(R.id.alarm);
        }
        if (lines == null) {
            lines = (ImageView) lineStationItemView.findViewById(R.id.lines);
        }
        switch (prefs.currentTheme().get()) {
            case "d":
                stationLayout.setBackgroundColor(getResources().getColor(R.color.sk_choose_bg));
                break;
            case "b":
                stationLayout.setBackgroundColor(getResources().getColor(R.color.sk_choose_bg_db));
                break;
            case "r":
                stationLayout.setBackgroundColor(getResources().getColor(R.color.sk_choose_bg_red));
                break;
        }
        index.setBackgroundResource(R.mipmap.ico_line_loation);
        index.setText("");
        // alarmStatus comes from the last bind. A row selected before any bind still has the
        // default 0 and shows the plain tixing icon.
        if (alarmStatus == 1) {
            alarm.setImageResource(R.mipmap.shangchetixing);
        } else if (alarmStatus == 2) {
            alarm.setImageResource(R.mipmap.xiachetixing);
        } else {
            alarm.setImageResource(R.mipmap.tixing);
        }
        lines.setVisibility(View.VISIBLE);
    }


    /**
     * Undoes setSelect: white background, the station icon with the number from stationIndex (a
     * stationIndex of 7 shows "7"), and the lines view hidden. The alarm icon is recomputed by the
     * same rule as in setSelect.
     */
    public void setUnselect(LineStationItemView lineStationItemView) {
        if (stationLayout == null) {
            stationLayout = (RelativeLayout) lineStationItemView.findViewById(R.id.stationLayout);
        }
        if (index == null) {
            index = (TextView) lineStationItemView.findViewById(R.id.index);
        }
        if (alarm == null) {
            alarm = (ImageView) lineStationItemView.findViewById(R.id.alarm);
        }
        if (lines == null) {
            lines = (ImageView) lineStationItemView.findViewById(R.id.lines);
        }
        stationLayout.setBackgroundColor(Color.WHITE);
        index.setBackgroundResource(R.mipmap.ico_line_station);
        index.setText(String.valueOf(stationIndex));
        if (alarmStatus == 1) {
            alarm.setImageResource(R.mipmap.shangchetixing);
        } else if (alarmStatus == 2) {
            alarm.setImageResource(R.mipmap.xiachetixing);
        } else {
            alarm.setImageResource(R.mipmap.tixing);
        }
        lines.setVisibility(View.GONE);
    }

    /**
     * Resets both bus markers and both bus-name layouts to hidden. The route segments are looked
     * up here but keep their visibility and colour.
     */
    public void clearBusPosition(LineStationItemView lineStationItemView) {
        if (topLine == null) {
            topLine = lineStationItemView.findViewById(R.id.topLine);
        }
        if (bottomLine == null) {
            bottomLine = lineStationItemView.findViewById(R.id.bottomLine);
        }
        if (topBus == null) {
            topBus = (ImageView) lineStationItemView.findViewById(R.id.topBus);
        }
        if (bottomBus == null) {
            bottomBus = (ImageView) lineStationItemView.findViewById(R.id.bottomBus);
        }
        if (rlBusLayout == null) {
            rlBusLayout = (RelativeLayout) lineStationItemView.findViewById(R.id.rlBusLayout);
        }
        if (rlStationLayout == null) {
            rlStationLayout = (RelativeLayout) lineStationItemView.findViewById(R.id.rlStationLayout);
        }

        topBus.setVisibility(View.GONE);
        bottomBus.setVisibility(View.GONE);
        rlBusLayout.setVisibility(View.GONE);
        rlStationLayout.setVisibility(View.GONE);
    }

    public void setListener(AlarmListener listener) {
        this.listener = listener;
    }

    public ImageView getAlarm(LineStationItemView lineStationItemView) {
        if (alarm == null) {
            // Looks the view up on this row itself when the field is null.
            alarm = (ImageView) findViewById(R.id.alarm);
        }
        return alarm;
    }

    public ImageView getLines(LineStationItemView lineStationItemView) {
        if (lines == null) {
            lines = (ImageView) findViewById(R.id.lines);
        }
        return lines;
    }

    /**
     * Callback type that setListener stores in the listener field.
     */
    public interface AlarmListener {
        void onAlarm();
    }

}
