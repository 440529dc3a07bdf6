/*
 * Search-suggestion row that shows one line name from a stored record. The underscore subclass
 * inflates item_search_line and supplies prefs and lineName.
 */
package com.dratatix.heb.zhidabustravel.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.model.db.DBUuidModel;
import com.dratatix.heb.zhidabustravel.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabustravel.util.Prefs_;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EViewGroup(R.layout.item_search_line)
public class LineSearchItemView extends FrameLayout {

    @Pref
    Prefs_ prefs;

    @ViewById
    TextView lineName;

    public LineSearchItemView(Context context) {
        super(context);
    }

    public LineSearchItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineSearchItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs the stored system text-size setting through the size helper with base size 20, then
     * shows the record's line name. The subclass must have inflated the layout first.
     */
    public void bind(DBUuidModel model) {
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), lineName, 20.0F);
        lineName.setText(model.getLineName());
    }
}
