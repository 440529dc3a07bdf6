/*
 * Shows one notice as a list row. bind applies the stored text-size setting to the title with a
 * base size of 16 and sets its text, and setBg lets the caller restyle the title, divider and
 * footer. The GongGaoItemView_ subclass inflates item_news and fills the view fields.
 */
package com.dratatix.heb.zhidabustravel.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.model.db.DBGongGaoModel;
import com.dratatix.heb.zhidabustravel.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabustravel.util.Prefs_;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EViewGroup(R.layout.item_news)
public class GongGaoItemView extends FrameLayout {

    @ViewById
    TextView newsTitle, bottom;
    @ViewById
    View line;
    @ViewById
    ImageView flag;
    @Pref
    Prefs_ prefs;

    public GongGaoItemView(Context context) {
        super(context);
    }

    public GongGaoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GongGaoItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void bind(DBGongGaoModel dbGongGaoModel, int position) {
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), newsTitle , 16);
        newsTitle.setText(dbGongGaoModel.getNewsTitle());
        if (prefs.currentTheme().get().equals("d")) {
        } else if (prefs.currentTheme().get().equals("r")) {
        } else if (prefs.currentTheme().get().equals("b")) {
        }
    }

    /**
     * All four arguments are resource ids. textColor is resolved as a color resource, so a raw
     * ARGB value passed instead of an id fails the lookup. Call only after inflation, since line
     * and bottom are null before then.
     */
    public void setBg(int textColor, int textColorBg, int lineSetBg, int bottomBg) {
        newsTitle.setTextColor(getResources().getColor(textColor));
        newsTitle.setBackgroundResource(textColorBg);
        line.setBackgroundResource(lineSetBg);
        bottom.setBackgroundResource(bottomBg);
    }

}
