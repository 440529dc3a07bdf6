/*
 * Renders one nearby point of interest as a list row. bind sets the text sizes from the text-size
 * preference and recolours the row for the stored theme. It then fills in the name, phone and
 * address, and shows the straight-line distance from the position saved in preferences. The view
 * and list fields are filled by the subclass once the item_around layout has been inflated, so
 * bind may only run after that; setBg and setViewColor are the colouring helpers bind relies on.
 */
package com.dratatix.heb.zhidabustravel.ui.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;
import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabustravel.util.Prefs_;

import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EViewGroup(R.layout.item_around)
public class AroundItemView extends FrameLayout {
    @ViewById
    RelativeLayout layout1, item;
    @ViewById
    LinearLayout layout2;
    @Pref
    Prefs_ prefs;
    /**
     * Holds phone then address, so bind can resize both together with size 14.
     */
    @ViewsById({R.id.phone, R.id.address})
    List<TextView> textViews14;
    @ViewById
    TextView name, phone, address, distance;
    /**
     * The four border views; bind tints them only for the "r" and "b" themes and leaves them
     * unchanged for "d" or any other value.
     */
    @ViewsById({R.id.upBorder,R.id.bottomBorder,R.id.leftBorder,R.id.rightBorder})
    List<View> views;

    public AroundItemView(Context context) {
        super(context);
    }

    public AroundItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AroundItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(int position, PoiInfo model) {
        // Each call passes the current text-size preference and a per-view size to
        // ChangeTxtSizeUtil: 18 for distance, 20 for name and 14 for phone and address.
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), distance, 18);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), name, 20);
        ChangeTxtSizeUtil.textViewsChange(prefs.sysTxtSize().get(), textViews14, 14);
        // Theme codes are compared exactly, so a value other than "d", "r" or "b" skips all
        // colouring.
        if (prefs.currentTheme().get().equals("d")) {
            setBg(R.color.sk_def_bg, R.color.sk_def_bg, R.color.sk_font_black, R.color.sk_font_grey,R.drawable.sk_distance1);
        } else if (prefs.currentTheme().get().equals("r")) {
            setBg(R.color.sk_red_bg, R.color.sk_red_bg, R.color.sk_font_black, R.color.sk_font_grey,R.drawable.sk_distance1_red);
            setViewColor(views,R.color.sk_red_bg);
        } else if (prefs.currentTheme().get().equals("b")) {
            setBg(R.color.sk_blue_bg, R.color.sk_blue_bg, R.color.sk_font_black, R.color.sk_font_grey,R.drawable.sk_distance1_db);
            setViewColor(views,R.color.sk_blue_bg);
        }
        name.setText(model.name);
        // isEmpty covers both null and "", and either case shows the fixed fallback text.
        if (!TextUtils.isEmpty(model.phoneNum)) {
            // The parentheses are regex-escaped; "(12)345" loses "(" and has ")" turned into "-",
            // giving "12-345".
            String str = model.phoneNum.replaceAll("\\(", "").replaceAll("\\)", "-");
            phone.setText("电话：" + str);
        } else {
            phone.setText("电话：" + "未知");
        }
        address.setText("地址：" + model.address);
        // the stored coordinates are kept as raw long bits of the double values
        LatLng currentPost = new LatLng(Double.longBitsToDouble(prefs.latitude().get()),
                Double.longBitsToDouble(prefs.lonitude().get()));
        // model.location is read directly, so every PoiInfo passed in must have a location.
        LatLng busStationPoint = new LatLng(model.location.latitude, model.location.longitude);
        double juli = DistanceUtil.getDistance(currentPost, busStationPoint);
        String jl = "";
        // The result is treated as metres. 850.7 is truncated to "850m", while 1234.0 becomes
        // 1.234 and formats to "1.2km" with one decimal in the default locale.
        if (juli < 1000) {
            jl = (int) juli + "m";
        } else {
            jl = String.format("%.1f", (juli / 1000)) + "km";
        }
        distance.setText("约"+jl);
    }

    /**
     * @param color1  字体颜色1
     * @param color2  字体颜色2
     */
    public void setBg(int bg_1, int bg_2, int color1, int color2, int drawble) {

        // color1 goes to the name; color2 goes to both phone and address.
        name.setTextColor(getResources().getColor(color1));
        phone.setTextColor(getResources().getColor(color2));
        address.setTextColor(getResources().getColor(color2));
    }
    public void setViewColor(List<View> viewList, int color){
        for(View view:viewList){
            // The id is applied as a background resource, so each view's background becomes that
            // colour resource.
            view.setBackgroundResource(color);
        }
    }

}
