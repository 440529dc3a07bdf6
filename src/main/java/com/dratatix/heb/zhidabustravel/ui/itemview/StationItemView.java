/*
 * Shows one station row. bind scales three text views against a base of 16 and the station name
 * against a base of 20 from the system text-size preference, then sets the name. getNames runs on
 * a background thread, resolves each line id in the model's semicolon list through uuidDao, and
 * hands the joined names to doUi on the main thread to fill stationLine. The view fields, the
 * preferences and the DAO are injected when the view is built.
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
import com.dratatix.heb.zhidabustravel.model.db.DBStationModel;
import com.dratatix.heb.zhidabustravel.model.json.FindRouteData;
import com.dratatix.heb.zhidabustravel.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabustravel.util.Prefs_;

import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EViewGroup(R.layout.item_station)
public class StationItemView extends FrameLayout {

    @Pref
    Prefs_ prefs;

    @ViewById
    RelativeLayout layout1,layout2,item;

    @ViewById
    View line,upBorder,bottomBorder,leftBorder,rightBorder;

    @ViewById
    TextView busStation,stationDistance,stationLine,stationName;

    @ViewById
    ImageView img1,img2;

    /**
     * Collected into one list so that bind can resize all three with a single call.
     */
    @ViewsById
    ({R.id.busStation,R.id.stationDistance,R.id.stationLine})
    List<TextView> textViews16;

    /**
     * The line and the four border views, grouped into one list.
     */
    @ViewsById
    ({R.id.line,R.id.upBorder,R.id.bottomBorder,R.id.leftBorder,R.id.rightBorder})
    List<View> views;

    @Bean(UuidDaoImpl.class)
    UuidDao uuidDao;

    public StationItemView(Context ctx) {
        super(ctx);
    }

    public StationItemView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    public StationItemView(Context ctx, AttributeSet attrs, int defstyle) {
        super(ctx, attrs, defstyle);
    }

    public void bind(int i, FindRouteData model){
        // Both sizes are reapplied on every bind, so a reused row follows a changed preference.
        ChangeTxtSizeUtil.textViewsChange(prefs.sysTxtSize().get(),textViews16,16f);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(),stationName,20f);

        stationName.setText(model.getName());
    }

    /**
     * Runs off the main thread because every id costs a DAO lookup.
     */
    @Background
    void  getNames(DBStationModel model){
        // Ids are separated by ";"; an empty string still yields one empty element, so the loop
        // runs once.
        String[] list = model.lineUuids.split(";");

        StringBuffer sb = new StringBuffer();
        for(String uuid:list){
            String name = uuidDao.queryOneById(uuid).getLineName();
            sb.append(name);
            sb.append(";");
        }
        String names = sb.toString();
        // A ";" follows every name, so the last character is cut: ids for lines A and B build
        // "A;B;", which becomes "A;B".
        doUi(names.substring(0,names.length()-1));
    }
    /**
     * The text is set here rather than in getNames because views may only be changed on the main
     * thread.
     */
    @UiThread
    void doUi(String name){
        stationLine.setText(name);
    }
}
