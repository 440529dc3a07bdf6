/*
 * Shows one news item or announcement passed in by intent extras. AndroidAnnotations injects the
 * extras and views, then afterViews scales the text sizes from the stored preference and fills the
 * views. The source extra only chooses the screen title.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import android.view.Window;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabustravel.util.Prefs_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.annotations.sharedpreferences.Pref;

@WindowFeature(Window.FEATURE_NO_TITLE)
@EActivity(R.layout.activity_news_detail)
public class NewsDetailActivity extends TopBaseActivity {


    @Extra
    String titleStr, dateStr, contentStr, fromStr;

    @ViewById
    TextView message_detail_title, message_detail_source, message_detail_date,detail;

    @Pref
    Prefs_ prefs;

    @AfterViews
    void afterViews() {

        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), titleName, 20f);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), rightBtn, 14f);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), detail, 16f);

        // Only the exact source "GongGao" gets the announcement-detail title; a null or any other
        // value falls back to the news_detail string.
        if (fromStr != null && fromStr.equals("GongGao")) {
            setTitleText("公告详情");
        } else {
            setTitleText(R.string.news_detail);
        }

        detail.setText(contentStr);
        message_detail_title.setText(titleStr);
        // Keeps the text before the first space, so a date followed by a time shows only the date;
        // a value without spaces is shown whole.
        message_detail_date.setText(dateStr.split(" ")[0]);
    }


}
