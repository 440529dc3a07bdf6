package com.dratatix.heb.zhidabustravel.ui.activity;

import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dratatix.heb.zhidabustravel.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

/**
 * A nearby place's detail: the page at the url extra, which AroundActivity takes from the place's
 * detail search.
 */
@EActivity(R.layout.activity_logistics_detail)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class LogisticsDetailActivity extends TopBaseActivity {

    @ViewById
    WebView webView;

    @Extra
    String url;

    @AfterViews
    void afterViews() {
        setTitleText(R.string.place_detail);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
