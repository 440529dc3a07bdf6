/*
 * Info panel over layout_info_window that shows a station name, an optional detail section and an
 * optional first-station section. bind sets their text and hides any section whose text is null or
 * empty, then returns this.
 */
package com.dratatix.heb.zhidabustravel.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabustravel.util.Prefs_;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EViewGroup(R.layout.layout_info_window)
public class InfoWindowView extends FrameLayout {

    @ViewById
    RelativeLayout detailLayout;
    @ViewById
    RelativeLayout firstStationShowRl;
    @ViewById
    TextView stationName, detail, firstStationMessageTv;
    @Pref
    Prefs_ prefs;

    public InfoWindowView(Context context) {
        super(context);
    }

    public InfoWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InfoWindowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only stationName and detail get their size from the sysTxtSize preference, with 14 passed;
     * firstStationMessageTv keeps the size set in the layout.
     */
    public InfoWindowView bind(String name, String msg,String fristMessage) {
        //根据配置文件设置字体

        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), stationName, 14);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), detail, 14);
        stationName.setText(name);

        // TextUtils.isEmpty is true for both null and "", so either one hides the whole
        // detailLayout.
        if (TextUtils.isEmpty(msg)) {
            detailLayout.setVisibility(GONE);
        }else{
            detailLayout.setVisibility(VISIBLE);
            // Removes only the first " | "; the pipe is escaped because replaceFirst takes a
            // regex. For example, "A | B | C" becomes "AB | C".
            msg=msg.replaceFirst(" \\| ","");
            detail.setText(msg);
        }

        // The same null-or-empty rule decides whether firstStationShowRl is shown.
        if (TextUtils.isEmpty(fristMessage)) {
            firstStationShowRl.setVisibility(GONE);
        }else{
            firstStationShowRl.setVisibility(VISIBLE);
            firstStationMessageTv.setText(fristMessage);
        }
        return this;
    }
}
