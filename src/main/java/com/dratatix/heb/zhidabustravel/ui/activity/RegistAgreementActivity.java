/*
 * Shows the user agreement page bundled with the app in a WebView, under the title 用户协议.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dratatix.heb.zhidabustravel.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

/**
 * 注册用户协议 activity
 */
@WindowFeature(Window.FEATURE_NO_TITLE)
@EActivity(R.layout.activity_registagreement)
public class RegistAgreementActivity extends TopBaseActivity {
    @ViewById(R.id.webView)
    WebView webView;

    @AfterViews
    void AfterViews() {
        setTitleText("用户协议");

        WebSettings webSettings = webView.getSettings();

        // Together these lay the page out on a wide viewport and zoom it out to fit the screen
        // width.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        //设置 webView 背景颜色
        webView.setBackgroundColor(0);

        // Loads register_dl.htm from the APK's assets folder rather than from the network.
        webView.loadUrl("file:///android_asset/register_dl.htm");
    }

}
