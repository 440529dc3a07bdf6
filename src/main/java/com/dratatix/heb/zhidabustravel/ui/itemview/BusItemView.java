/*
 * Shows one bus trip as a list row: bind copies the start, arrival, date and price strings from a
 * BusModel.ListBean into their text views. The subclass fills these fields once item_bus_list is
 * inflated.
 */
package com.dratatix.heb.zhidabustravel.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.model.BusModel;
import com.dratatix.heb.zhidabustravel.util.Prefs_;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EViewGroup(R.layout.item_bus_list)
public class BusItemView extends FrameLayout {
    @ViewById
    TextView newsTitle, bottom, start, end, busTime, price;
    @ViewById
    ImageView flag;
    @ViewById
    View line;
    @Pref
    Prefs_ prefs;

    public BusItemView(Context context) {
        super(context);
    }

    public BusItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BusItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only these four views are written; newsTitle, bottom, flag and line keep their layout state.
     */
    public void bind(BusModel.ListBean listBean, int position) {
        start.setText(listBean.getStart());
        end.setText(listBean.getArrive());
        busTime.setText(listBean.getDate());
        price.setText(listBean.getPrice());
    }
}
