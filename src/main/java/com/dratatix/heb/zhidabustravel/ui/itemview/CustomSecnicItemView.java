/*
 * Binds one scenic-spot entry into a list row. It loads the title image with Picasso, fills the
 * name, distance, opening-time and ticket text, and shows an optional checkbox. The checkbox state
 * lives in a caller-owned map keyed by row position. The CustomSecnicItemView_ subclass inflates
 * item_custom_scenic and fills the view fields, so bind must run after it has.
 */
package com.dratatix.heb.zhidabustravel.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.model.json.JsonTourBusData;
import com.dratatix.heb.zhidabustravel.util.Prefs_;
import com.dratatix.heb.zhidabustravel.util.StringUtil;
import com.squareup.picasso.Picasso;

import java.util.Map;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EViewGroup(R.layout.item_custom_scenic)
public class CustomSecnicItemView extends FrameLayout {

    /**
     * Context kept for the Picasso call in bind.
     */
    Context mContext;
    @ViewById
    TextView newsTitle, bottom, secnicName, secnicDistance, secnicTime, secnicPrice;
    @ViewById
    CheckBox checkbox;
    @ViewById
    ImageView secnicImage, flag;
    @ViewById
    View line;
    @Pref
    Prefs_ prefs;

    public CustomSecnicItemView(Context context) {
        super(context);
        this.mContext = context;
    }

    public CustomSecnicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public CustomSecnicItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    public void bind(JsonTourBusData jsonTourBusData, final int position, boolean isShowCheckBox, final Map<Integer, Boolean> ischeck) {
        // The image path is cleaned by StringUtil.filterImgUrl and appended to a fixed server
        // prefix before Picasso loads it into secnicImage.
        Picasso.with(mContext).load("http://203.0.113.14:48808" + StringUtil.filterImgUrl(jsonTourBusData.getTitleImgUrl())).into(secnicImage);
        secnicName.setText(jsonTourBusData.getName());
        secnicDistance.setText("约" + StringUtil.convertRice(jsonTourBusData.getDistance()));
        secnicTime.setText("开放时间：" + jsonTourBusData.getOpen());
        secnicPrice.setText("门票：" + jsonTourBusData.getTicket());
        if (isShowCheckBox) {
            checkbox.setVisibility(View.VISIBLE);
        } else {
            checkbox.setVisibility(View.GONE);
        }
        // Detach the old listener first. A recycled row still holds the previous position's
        // listener, and setChecked below would otherwise write this row's state into the map under
        // that old position.
        checkbox.setOnCheckedChangeListener(null);
        // A position absent from the map counts as unchecked: with the map holding 3=true, row 3
        // shows checked and row 4 shows unchecked.
        Boolean checked = ischeck.get(position);
        checkbox.setChecked(checked != null && checked);
        // The new listener captures this position, so later taps update only this row's map entry.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ischeck.put(position, isChecked);
            }
        });

    }

}
