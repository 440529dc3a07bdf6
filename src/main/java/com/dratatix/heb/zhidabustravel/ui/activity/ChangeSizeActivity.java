/*
 * Lets the user choose one of three text sizes, stored in the sysTxtSize preference as "m", "l" or
 * "xl", and shows one of three marker images for the current choice. afterViews reflects the
 * stored value when the screen opens. Each click handler switches the images, writes the new value
 * and reapplies it to the title and right button at once, so the change is visible without
 * reopening the screen. The small, medium and big handlers store "m", "l" and "xl" respectively.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import android.view.View;
import android.widget.ImageView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabustravel.util.Prefs_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_change_size)
public class ChangeSizeActivity extends TopBaseActivity {
    @Pref
    Prefs_ prefs;

    @ViewById
    ImageView mediumImg, bigImg, smallImg;

    @AfterViews
    void afterViews() {
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), titleName, 20.0F);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), rightBtn, 14.0F);
        setTitleText(R.string.text_size);

        // A stored value other than these three cases leaves the images as the layout declares
        // them.
        switch (prefs.sysTxtSize().get()) {
            case "m":
                smallImg.setVisibility(View.VISIBLE);
                bigImg.setVisibility(View.GONE);
                mediumImg.setVisibility(View.GONE);
                break;
            case "l":
                smallImg.setVisibility(View.GONE);
                bigImg.setVisibility(View.GONE);
                mediumImg.setVisibility(View.VISIBLE);
                break;
            case "xl":
                smallImg.setVisibility(View.GONE);
                bigImg.setVisibility(View.VISIBLE);
                mediumImg.setVisibility(View.GONE);
                break;

        }


    }

    @Click
    void small() {
        smallImg.setVisibility(View.VISIBLE);
        bigImg.setVisibility(View.GONE);
        mediumImg.setVisibility(View.GONE);
        // The value is written before the next two lines read it back, so the newly chosen size is
        // the one applied.
        prefs.sysTxtSize().put("m");
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), titleName, 20.0F);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), rightBtn, 14.0F);
    }

    @Click
    void medium() {

        smallImg.setVisibility(View.GONE);
        bigImg.setVisibility(View.GONE);
        mediumImg.setVisibility(View.VISIBLE);
        prefs.sysTxtSize().put("l");

        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), titleName, 20.0F);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), rightBtn, 14.0F);
    }

    @Click
    void big() {
        smallImg.setVisibility(View.GONE);
        bigImg.setVisibility(View.VISIBLE);
        mediumImg.setVisibility(View.GONE);
        prefs.sysTxtSize().put("xl");
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), titleName, 20.0F);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), rightBtn, 14.0F);
    }


}
