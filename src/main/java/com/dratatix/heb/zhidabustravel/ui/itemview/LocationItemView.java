/*
 * Shows one located place as a row holding its name and address, taking the text size from the
 * system text-size preference on every bind.
 */
package com.dratatix.heb.zhidabustravel.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabustravel.util.Prefs_;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * 定位地址ItemView
 */
@EViewGroup(R.layout.item_location)
public class LocationItemView extends FrameLayout {
    @Pref
    Prefs_ prefs;
    /**
     * Filled from the item_location layout by view injection and read by bind.
     */
    @ViewById
    TextView locationName;
    @ViewById
    TextView locationAddress;

    public LocationItemView(Context context) {
        super(context);
    }

    public LocationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocationItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The name is scaled from base 20 and the address from base 16. A null name or address clears
     * the text on the view.
     */
    public void bind(PoiInfo poiInfo){
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(),locationName,20.0F);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(),locationAddress,16.0F);
        // poiInfo itself must not be null, since only its name and address are checked. Writing
        // the empty string for a missing field stops a reused row from showing an earlier place.
        if(poiInfo.name!=null){
            locationName.setText(poiInfo.name);
        }else{
            locationName.setText("");
        }

        if(poiInfo.address!=null){
            locationAddress.setText(poiInfo.address);
        }else{
            locationAddress.setText("");
        }
    }
}
