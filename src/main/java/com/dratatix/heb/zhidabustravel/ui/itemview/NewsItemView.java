/*
 * Shows one news entry. bind scales the title from the stored system text-size preference against
 * a base of 16 and sets the title text. setBg recolours the title, its background, the divider
 * line and the bottom view from four resource ids. The fields are filled from item_news when the
 * view is built or inflated, so both methods need such an instance.
 */
package com.dratatix.heb.zhidabustravel.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.model.db.DBNewsModel;
import com.dratatix.heb.zhidabustravel.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabustravel.util.Prefs_;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EViewGroup(R.layout.item_news)
public class NewsItemView extends FrameLayout {

    @Pref
    Prefs_ prefs;

    @ViewById
    TextView newsTitle, bottom;

    @ViewById
    ImageView flag;

    @ViewById
    View line;

    public NewsItemView(Context ctx) {
        super(ctx);
    }

    public NewsItemView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    public NewsItemView(Context ctx, AttributeSet attrs, int defstyle) {
        super(ctx, attrs, defstyle);
    }

    public void bind(DBNewsModel model,int position){
        // The size is reapplied on every bind, so a reused row follows a changed preference.
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(),newsTitle,16f);

        newsTitle.setText(model.getNewsTitle());
        if (prefs.currentTheme().get().equals("d")||prefs.currentTheme().get().equals("r")){
        }else if(!prefs.currentTheme().get().equals("b")){
        }
    }
    /**
     * res1 must be a color resource because it goes through getColor; res2 to res4 are used as
     * background resources for the title, the line and the bottom view.
     */
    public void setBg(int res1,int res2,int res3,int res4){

        newsTitle.setTextColor(getResources().getColor(res1));
        newsTitle.setBackgroundResource(res2);
        line.setBackgroundResource(res3);
        bottom.setBackgroundResource(res4);
    }
}
