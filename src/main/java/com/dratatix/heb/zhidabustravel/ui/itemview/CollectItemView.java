/*
 * Renders one saved favorite as a list row. The record's collect type decides which text views
 * show and what they say; for route records the data type string picks the label. The current
 * theme preference picks the label color and left icon. The CollectItemView_ subclass inflates
 * item_my_collect, fills the @ViewById fields and creates prefs, so bind must only run after its
 * build or onFinishInflate; before that every view field and prefs are null. Each bind rewrites
 * sizes, visibility and text, so a recycled row is restyled for its new record.
 */
package com.dratatix.heb.zhidabustravel.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.model.db.DBCollectModel;
import com.dratatix.heb.zhidabustravel.util.AndroidUtil;
import com.dratatix.heb.zhidabustravel.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabustravel.util.Prefs_;
import com.dratatix.heb.zhidabustravel.util.StringUtil;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * Layout that CollectItemView_ inflates into this FrameLayout; its view ids must match the field
 * names below.
 */
@EViewGroup(R.layout.item_my_collect)
public class CollectItemView extends FrameLayout {

    @ViewById
    ImageView leftImg;
    /**
     * Five labels: bind shows either lineName alone or name together with line, and all three type
     * branches hide city.
     */
    @ViewById
    TextView lineName, city,line, name, imageText;
    /**
     * Supplies the text size, button-text switch and theme key; CollectItemView_ assigns it in
     * init_ right after construction.
     */
    @Pref
    Prefs_ prefs;

    public CollectItemView(Context context) {
        super(context);
    }

    public CollectItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollectItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Applies the stored text-size setting with a base of 18 for the two headline views and 14 for
     * the rest, then branches on collect type 22, 11 or 33. Any other type gets only the size and
     * button-text steps, keeping the visibility, text and icon from the previous binding.
     */
    public void bind(DBCollectModel dbcModel) {
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), name, 18);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), lineName, 18);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), city, 14);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), line, 14);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), imageText, 14);
        AndroidUtil.changeBtnTxt(prefs.isOpenBtnTxt().get(), null, imageText);

        // Line record: only lineName is shown, filled from getLineDatas(), with the line string
        // resource as its label.
        if (dbcModel.getCollectType() == 22) {
            name.setVisibility(View.GONE);
            city.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            lineName.setVisibility(View.VISIBLE);

            lineName.setText(dbcModel.getLineDatas().lineName);
            imageText.setText(R.string.line);
            // Each of the three theme keys picks its own text color and icon; any other key leaves
            // the color and icon from the last binding in place.
            if (prefs.currentTheme().get().equals("d")) {
                imageText.setTextColor(getResources().getColor(R.color.sk_collect_line_tc));
                leftImg.setImageResource(R.mipmap.sk_collect_line);

            } else if (prefs.currentTheme().get().equals("r")) {
                imageText.setTextColor(getResources().getColor(R.color.sk_collect_line_tc_red));
                leftImg.setImageResource(R.mipmap.sk_collect_line_red);

            } else if (prefs.currentTheme().get().equals("b")) {
                imageText.setTextColor(getResources().getColor(R.color.sk_collect_line_tc_db));
                leftImg.setImageResource(R.mipmap.sk_collect_line_db);
            }
        } else if (dbcModel.getCollectType() == 11) {
            name.setVisibility(View.VISIBLE);
            city.setVisibility(View.GONE);
            line.setVisibility(View.VISIBLE);
            lineName.setVisibility(View.GONE);

            name.setText(StringUtil.handleNameStr(dbcModel.getData().start) + "→" + StringUtil.handleNameStr(dbcModel.getData().end));
            city.setText(dbcModel.getData().city);
            // The data type string selects label, color and icon. A type other than transit, drive
            // or walk leaves them unchanged, and only transit writes the line text.
            String typeString = dbcModel.getData().type;
            if ("transit".equals(typeString)) {
                imageText.setText(R.string.bus);
                if (prefs.currentTheme().get().equals("d")) {
                    imageText.setTextColor(getResources().getColor(R.color.sk_collect_bus_tc));
                    leftImg.setImageResource(R.mipmap.sk_collect_bus);
                } else if (prefs.currentTheme().get().equals("r")) {
                    imageText.setTextColor(getResources().getColor(R.color.sk_collect_bus_tc_red));
                    leftImg.setImageResource(R.mipmap.sk_collect_bus_red);
                } else if (prefs.currentTheme().get().equals("b")) {
                    imageText.setTextColor(getResources().getColor(R.color.sk_collect_bus_tc_db));
                    leftImg.setImageResource(R.mipmap.sk_collect_bus_db);
                }
                // Replaces every arrow in the title with a spaced dash, so A→B→C is shown as A - B
                // - C.
                String dataString = dbcModel.getData().title.replaceAll("→", " - ");
                line.setText(dataString);
            } else if ("drive".equals(typeString)) {
                imageText.setText(R.string.drive);
                if (prefs.currentTheme().get().equals("d")) {
                    imageText.setTextColor(getResources().getColor(R.color.sk_collect_drive_tc));
                    leftImg.setImageResource(R.mipmap.sk_collect_drive);
                } else if (prefs.currentTheme().get().equals("r")) {
                    imageText.setTextColor(getResources().getColor(R.color.sk_collect_drive_tc_red));
                    leftImg.setImageResource(R.mipmap.sk_collect_drive_red);
                } else if (prefs.currentTheme().get().equals("b")) {
                    imageText.setTextColor(getResources().getColor(R.color.sk_collect_drive_tc_db));
                    leftImg.setImageResource(R.mipmap.sk_collect_drive_db);
                }
            } else if ("walk".equals(typeString)) {
                imageText.setText(R.string.walk);
                if (prefs.currentTheme().get().equals("d")) {
                    imageText.setTextColor(getResources().getColor(R.color.sk_collect_walk_tc));
                    leftImg.setImageResource(R.mipmap.sk_collect_foot);
                } else if (prefs.currentTheme().get().equals("r")) {
                    imageText.setTextColor(getResources().getColor(R.color.sk_collect_walk_tc_red));
                    leftImg.setImageResource(R.mipmap.sk_collect_foot_red);
                } else if (prefs.currentTheme().get().equals("b")) {
                    imageText.setTextColor(getResources().getColor(R.color.sk_collect_walk_tc_db));
                    leftImg.setImageResource(R.mipmap.sk_collect_foot_db);
                }
            }
        } else if (dbcModel.getCollectType() == 33) {
            name.setVisibility(View.GONE);
            city.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            lineName.setVisibility(View.VISIBLE);

            lineName.setText(dbcModel.getLineDatas().stationName);
            imageText.setText("站点");
            if (prefs.currentTheme().get().equals("d")) {
                imageText.setTextColor(getResources().getColor(R.color.sk_collect_line_tc));
                leftImg.setImageResource(R.mipmap.sk_collect_station_db);

            } else if (prefs.currentTheme().get().equals("r")) {
                imageText.setTextColor(getResources().getColor(R.color.sk_collect_line_tc_red));
                leftImg.setImageResource(R.mipmap.sk_collect_station_db);

            } else if (prefs.currentTheme().get().equals("b")) {
                imageText.setTextColor(getResources().getColor(R.color.sk_collect_station_tc_db));
                leftImg.setImageResource(R.mipmap.sk_collect_station_db);
            }
        }
    }
}
