/*
 * Shows one saved search keyword as a list row. bind applies the stored text-size preference each
 * time before it sets the keyword, so a recycled row picks up a changed size setting.
 */
package com.dratatix.heb.zhidabustravel.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.model.db.DBHistoryModel;
import com.dratatix.heb.zhidabustravel.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabustravel.util.Prefs_;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * Row of the station and place search history. Its text size follows sysTxtSize, with 14 as the base.
 */
@EViewGroup(R.layout.item_history)
public class HistoryItemView extends FrameLayout {

    /**
     * The AndroidAnnotations-generated subclass injects both fields. A plain instance made with
     * these constructors leaves them null, so bind works only on rows built through that generated
     * class.
     */
    @Pref
    Prefs_ prefs;
    @ViewById
    TextView history;

    public HistoryItemView(Context ctx) {
        super(ctx);
    }

    public HistoryItemView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    public HistoryItemView(Context ctx, AttributeSet attrs, int defstyle) {
        super(ctx, attrs, defstyle);
    }

    public void bind(DBHistoryModel model) {
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), history, 14f);
        history.setText(model.getKeyword());
    }
}
