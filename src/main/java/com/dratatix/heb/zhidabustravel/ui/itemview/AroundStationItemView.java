/*
 * Renders one nearby bus station as a list row. bind sizes the text from the text-size preference
 * and shows the station name. It also joins the names of the bus lines serving the station with
 * "、" and shows the distance taken from the first bus entry. prefs and uuidDao are set at
 * construction, while the view fields and lists are filled by the subclass after item_station is
 * inflated, so bind may only run after that.
 */
package com.dratatix.heb.zhidabustravel.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.db.dao.UuidDao;
import com.dratatix.heb.zhidabustravel.db.dao.impl.UuidDaoImpl;
import com.dratatix.heb.zhidabustravel.model.json.AroundStationData;
import com.dratatix.heb.zhidabustravel.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabustravel.util.Prefs_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EViewGroup(R.layout.item_station)
public class AroundStationItemView extends FrameLayout {
    @ViewById
    RelativeLayout layout1, layout2, item;
    @ViewById
    TextView stationName;
    @ViewById
    TextView stationLine;
    @ViewById
    TextView stationDistance;
    @ViewById
    TextView busStation;
    @ViewById
    View line;
    @ViewById
    View upBorder, bottomBorder,  leftBorder, rightBorder;
    @Pref
    Prefs_ prefs;
    /**
     * Holds busStation, stationDistance and stationLine, which bind resizes together with size 16.
     */
    @ViewsById({R.id.busStation, R.id.stationDistance, R.id.stationLine})
    List<TextView> textViews16;
    @ViewsById({R.id.line, R.id.upBorder, R.id.bottomBorder, R.id.leftBorder, R.id.rightBorder})
    List<View> views;
    @ViewById
    ImageView img1, img2;
    @Bean(UuidDaoImpl.class)
    UuidDao uuidDao;

    public AroundStationItemView(Context context) {
        super(context);
    }

    public AroundStationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AroundStationItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(int position, AroundStationData model) {
        ChangeTxtSizeUtil.textViewsChange(prefs.sysTxtSize().get(), textViews16, 16);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), stationName, 20);
        stationName.setText(model.getName());
        List<String> lineList = new ArrayList<>();
        List<AroundStationData.BusListBean> busList = model.getBusList();
        StringBuffer sb = new StringBuffer();
        // A null or empty bus list leaves the buffer empty, so the line text becomes "".
        if (busList != null && busList.size() > 0) {
            for (AroundStationData.BusListBean bean : busList) {
                // Names "1" and "2" build "1、2、"; the trimming below leaves "1、2".
                sb.append(bean.getName()).append("、");
            }
        }
        String temp = sb.toString();
        // drop the trailing separator
        if (temp.length() > 0) {
            temp = temp.substring(0, temp.length() - 1);
        }
        stationLine.setText(temp);
        String jl = "";
        List<AroundStationData.BusListBean> busListBeans = model.getBusList();
        if (busListBeans != null && busListBeans.size() > 0) {
            // Only the first entry's distance is shown, treated as metres: 850.7 shows "850m" and
            // 1234.0 shows "1.2km", with one decimal in the default locale.
            double juli = model.getBusList().get(0).getDistance();
            if (juli < 1000) {
                jl = (int) juli + "m";
            } else {
                jl = String.format("%.1f", (juli / 1000)) + "km";
            }
        }
        // With no bus entries jl stays empty, so only the "约" prefix is shown.
        stationDistance.setText("约" + jl);
    }
}
