/*
 * Shows one bundled HTML page in a WebView, with a back image that closes the activity. onCreate
 * builds the asset URL from page(), so StationA2 changes only which file loads.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.dratatix.heb.zhidabustravel.R;

/**
 * The page behind one of ScenicActivity's two pictures, assets/StationA0.html, shown as StationA1
 * shows its own.
 */
public class StationA0 extends Activity {

	ImageView leftBtn;
	WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is shared with the other station pages.
		setContentView(R.layout.station_a1);

		leftBtn = (ImageView) findViewById(R.id.leftBtn);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		webView = (WebView) findViewById(R.id.webView);
		WebSettings ws = webView.getSettings();
		// With both settings on, the page is laid out at its own width and then zoomed out to fit
		// the screen.
		ws.setLoadWithOverviewMode(true);
		ws.setUseWideViewPort(true);
		webView.loadUrl("file:///android_asset/" + page());
	}

	String page() {
		return "StationA0.html";
	}
}
