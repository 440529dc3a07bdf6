/*
 * Shows the app-download QR code screen; the layout supplies the content and afterViews only sets
 * the title text.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import android.view.Window;

import com.dratatix.heb.zhidabustravel.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.WindowFeature;

@WindowFeature(Window.FEATURE_NO_TITLE)
@EActivity(R.layout.activity_qrcode)
public class QrCodeActivity extends TopBaseActivity {


    @AfterViews
    void AfterViews() {
        setTitleText("应用下载二维码");
    }
}
