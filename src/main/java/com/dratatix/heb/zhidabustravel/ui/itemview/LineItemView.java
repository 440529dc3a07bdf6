/*
 * Route-result row showing a line's name, its two terminal stations, the nearest stop with a
 * distance, and how many stops away the last reported bus is. It also starts a signal animation
 * and picks line and guide icons from the current theme preference. The two bind overloads differ
 * in the base text sizes they pass to the size helper and in whether the nearest-stop text is
 * resized. Views and preferences come from the underscore subclass.
 */
package com.dratatix.heb.zhidabustravel.ui.itemview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.model.json.FindRouteData;
import com.dratatix.heb.zhidabustravel.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabustravel.util.Prefs_;
import com.dratatix.heb.zhidabustravel.util.StringUtil;

import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EViewGroup(R.layout.item_line)
public class LineItemView extends FrameLayout {

    @Pref
    Prefs_ prefs;

    @ViewById
    TextView lineName;
    @ViewById
    TextView lineDetail;
    @ViewById
    TextView nearStation;
    @ViewById
    TextView jizhana;
    @ViewById
    RelativeLayout item;
    @ViewById
    RelativeLayout layout1;
    @ViewById
    RelativeLayout layout2;
    @ViewById
    ImageView linePic;
    @ViewById
    ImageView guide;

    @ViewById
    ImageView xinhao;

    /**
     * Holds the divider and the four border views that the subclass finds. Only ids present in the
     * layout are added, so the list can hold fewer than five views.
     */
    @ViewsById({R.id.line, R.id.upBorder, R.id.bottomBorder, R.id.leftBorder, R.id.rightBorder})
    List<View> views;

    public LineItemView(Context context) {
        super(context);
    }

    public LineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Uses base size 20 for the name and 16 for the detail line. nearStation keeps the size set in
     * the layout.
     */
    public void bind(int styleId, int position, FindRouteData model) {
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), lineName, 20.0F);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), lineDetail, 16.0F);
        lineName.setText(model.getName());
        lineDetail.setText(model.getStartStationName() + " - " + model.getEndStationName());
        nearStation.setText("附近站点：" + model.getNearestStationName() + " 约" + StringUtil.convertRice(model.getDistance()));
        // A previousBus of -1 means no bus is reported, and the row shows a dash. Otherwise it
        // shows nearestStationNo minus previousBus; for example, 7 - 4 shows "3". The subtraction
        // runs before the string concatenation because + and - share precedence and evaluate left
        // to right.
        if (model.getPreviousBus() == -1) {
            jizhana.setText("-");
        } else {
            jizhana.setText(model.getNearestStationNo() - model.getPreviousBus() + "");
        }
        // The cast requires the xinhao background in item_line to be an AnimationDrawable; any
        // other drawable throws ClassCastException. start is called on every bind.
        AnimationDrawable animationDrawable = (AnimationDrawable) xinhao.getBackground();
        animationDrawable.start();
        // Theme codes b, r and d pick the blue, red and default resource sets, and the default
        // theme reuses the blue bus and guide icons. Any other code leaves the icons from the
        // layout or the last bind in place.
        if (prefs.currentTheme().get().equals("b")) {
            setBg(R.color.sk_blue_bg, R.color.sk_blue_bg, R.color.sk_font_black, R.color.sk_font_grey, R.mipmap.db_sub1);
            linePic.setBackgroundResource(R.mipmap.db_bus1);
            guide.setBackgroundResource(R.mipmap.db_guide1);
        } else if (prefs.currentTheme().get().equals("r")) {
            setBg(R.color.sk_red_bg, R.color.sk_red_bg, R.color.sk_font_black, R.color.sk_font_grey, R.mipmap.red_sub1);
            linePic.setBackgroundResource(R.mipmap.red_bus1);
            guide.setBackgroundResource(R.mipmap.red_guide1);
        } else if (prefs.currentTheme().get().equals("d")) {
            setBg(R.color.sk_def_bg, R.color.sk_def_bg, R.color.sk_font_black, R.color.sk_font_grey, R.mipmap.sub1);
            linePic.setBackgroundResource(R.mipmap.db_bus1);
            guide.setBackgroundResource(R.mipmap.db_guide1);
        }
    }

    /**
     * Same steps as the three-argument bind, but with base size 14 for the name, the detail line
     * and nearStation alike.
     */
    public void bind(int styleId, int position, FindRouteData model, String fromStr) {
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), lineName, 14.0F);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), lineDetail, 14.0F);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), nearStation, 14.0F);
        lineName.setText(model.getName());
        lineDetail.setText(model.getStartStationName() + " - " + model.getEndStationName());
        nearStation.setText("附近站点：" + model.getNearestStationName() + " 约" + StringUtil.convertRice(model.getDistance()));
        if (model.getPreviousBus() == -1) {
            jizhana.setText("-");
        } else {
            jizhana.setText(model.getNearestStationNo() - model.getPreviousBus() + "");
        }
        AnimationDrawable animationDrawable = (AnimationDrawable) xinhao.getBackground();
        animationDrawable.start();
        if (prefs.currentTheme().get().equals("b")) {
            setBg(R.color.sk_blue_bg, R.color.sk_blue_bg, R.color.sk_font_black, R.color.sk_font_grey, R.mipmap.db_sub1);
            linePic.setBackgroundResource(R.mipmap.db_bus1);
            guide.setBackgroundResource(R.mipmap.db_guide1);
        } else if (prefs.currentTheme().get().equals("r")) {
            setBg(R.color.sk_red_bg, R.color.sk_red_bg, R.color.sk_font_black, R.color.sk_font_grey, R.mipmap.red_sub1);
            linePic.setBackgroundResource(R.mipmap.red_bus1);
            guide.setBackgroundResource(R.mipmap.red_guide1);
        } else if (prefs.currentTheme().get().equals("d")) {
            setBg(R.color.sk_def_bg, R.color.sk_def_bg, R.color.sk_font_black, R.color.sk_font_grey, R.mipmap.sub1);
            linePic.setBackgroundResource(R.mipmap.db_bus1);
            guide.setBackgroundResource(R.mipmap.db_guide1);
        }
    }

    // Intentionally does nothing: theme colours are not applied to this item.
    public void setBg(int col1, int col2, int col3, int col4, int col5) {
    }

    /**
     * Sets one background resource on every view in the list. Passing the views field, for
     * example, restyles the divider and all found borders together.
     */
    public void setViewColor(List<View> viewList, int resId) {
        for (View view : viewList) {
            view.setBackgroundResource(resId);
        }
    }

}
