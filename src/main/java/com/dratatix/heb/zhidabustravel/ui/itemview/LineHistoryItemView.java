/*
 * List row that shows one saved line-search keyword. The subclass with the trailing underscore
 * inflates its layout and supplies the preference object and the TextView, and a caller then
 * passes each history record to bind.
 */
package com.dratatix.heb.zhidabustravel.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.model.db.DBLineHistoryModel;
import com.dratatix.heb.zhidabustravel.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabustravel.util.Prefs_;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EViewGroup(R.layout.item_history)
public class LineHistoryItemView extends FrameLayout {

    @Pref
    Prefs_ prefs;

    @ViewById
    TextView history;

    public LineHistoryItemView(Context context) {
        super(context);
    }

    public LineHistoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineHistoryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs the stored system text-size setting through the size helper, with 14 as the base size,
     * then shows the record's keyword. It relies on prefs and history, which are set only after
     * the subclass has inflated the layout.
     */
    public void bind(DBLineHistoryModel model) {
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), history, 14.0F);
        history.setText(model.getKeyword());
    }
}
