/*
 * Shows one station name from the search history, with the text size scaled from the system
 * text-size preference against a base of 14. The history field is filled from item_history when
 * the view is built or inflated.
 */
package com.dratatix.heb.zhidabustravel.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.model.db.DBStationHistoryModel;
import com.dratatix.heb.zhidabustravel.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabustravel.util.Prefs_;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EViewGroup(R.layout.item_history)
public class StationHistoryItemView extends FrameLayout {

    @Pref
    Prefs_ prefs;
    @ViewById
    TextView history;

    public StationHistoryItemView(Context ctx) {
        super(ctx);
    }
    public StationHistoryItemView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }
    public StationHistoryItemView(Context ctx, AttributeSet attrs, int defstyle) {
        super(ctx, attrs, defstyle);
    }

    public void bind(DBStationHistoryModel model) {
        // The size is set before the text on every bind, so recycled rows pick up a changed
        // preference.
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(),history,14f);
        history.setText(model.getStationName());
    }

}
