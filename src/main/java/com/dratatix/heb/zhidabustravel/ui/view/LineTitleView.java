/*
 * Header for a bus line that shows the start and end stations and the first and last bus times,
 * plus a stationBtn arrow whose clicks are forwarded to a ClickListener. The data comes either
 * from a Baidu map BusLineResult or from a stored DBLineModel. setStationBtn switches the arrow
 * image between up and down.
 */
package com.dratatix.heb.zhidabustravel.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.busline.BusLineResult;
import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.model.db.DBLineModel;

import java.text.SimpleDateFormat;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.layout_line_title)
public class LineTitleView extends RelativeLayout {

    @ViewById
    TextView startStation, endStation, firstBus, lastBus;
    @ViewById
    ImageView stationBtn;
    /**
     * Must be set through setListener before stationBtn can be clicked, since stationBtn() calls
     * it without a null check.
     */
    ClickListener listener;

    public LineTitleView(Context context) {
        super(context);
    }

    public LineTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Start and end come from the first and last entries of the station list, so the list needs at
     * least one entry; with only one station both show the same title. Times use 24-hour HH:mm in
     * the default time zone, so 6:05 pm shows as "18:05".
     */
    public void bind(BusLineResult result) {

        List<BusLineResult.BusStation> station = result.getStations();
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        startStation.setText(station.get(0).getTitle());
        endStation.setText(station.get(station.size() - 1).getTitle());
        firstBus.setText(formatter.format(result.getStartTime()));
        lastBus.setText(formatter.format(result.getEndTime()));
    }

    /**
     * Copies the model's strings as they are, with no formatting.
     */
    public void bind(DBLineModel model) {

        startStation.setText(model.start);
        endStation.setText(model.end);
        firstBus.setText(model.firstBus);
        lastBus.setText(model.lastBus);
    }

    /**
     * true shows the up arrow and false the down arrow. The view keeps no flag of its own, so
     * callers decide which one to show.
     */
    public void setStationBtn(boolean bool) {
        if (bool) {
            stationBtn.setImageResource(R.mipmap.ico_arrow_up);
        } else {
            stationBtn.setImageResource(R.mipmap.ico_arrow_down);
        }
    }

    /**
     * Click handler for the stationBtn image; it only forwards to the listener.
     */
    @Click
    void stationBtn() {
        listener.onClick();
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    public interface ClickListener {
        void onClick();
    }
}
