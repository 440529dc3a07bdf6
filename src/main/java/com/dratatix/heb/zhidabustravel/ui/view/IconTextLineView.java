/*
 * Row view over layout_icon_text_line that shows an icon beside a text label, with an optional
 * small trailing icon. bind fills the icon and the text, and setEndView changes how the row ends;
 * both return this for chaining.
 */
package com.dratatix.heb.zhidabustravel.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabustravel.util.Prefs_;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EViewGroup(R.layout.layout_icon_text_line)
public class IconTextLineView extends FrameLayout {

    @ViewById
    ImageView icon, iconSmall;
    @ViewById
    TextView text;
    /**
     * Assigned in the subclass constructors before any inflation, so it is already set when bind
     * runs.
     */
    @Pref
    Prefs_ prefs;

    public IconTextLineView(Context context) {
        super(context);
    }

    public IconTextLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconTextLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The width argument is used as the drawable resource id for icon. The text size is adjusted
     * first from the stored sysTxtSize preference, with 18 passed alongside it.
     */
    public IconTextLineView bind(int width, String val) {
        //根据配置文件设置字体

        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), text, 18);

        icon.setImageResource(width);
        text.setText(val);
        return this;
    }

    /**
     * Shows iconSmall and paints the text view's background opaque white (ARGB 0xFFFFFFFF).
     * Nothing here hides iconSmall again.
     */
    public IconTextLineView setEndView() {
        iconSmall.setVisibility(VISIBLE);
        text.setBackgroundColor(0xFFFFFFFF);
        return this;
    }
}
