package com.dratatix.heb.zhidabustravel;

import android.app.Application;
import android.content.Context;

import com.dratatix.heb.zhidabustravel.http.OkHttpClientManager;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

public class ZhidaApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // Pictures go through the requests' client, so the zhida.server setting moves them too.
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this)
                    .downloader(new OkHttpDownloader(OkHttpClientManager.getInstance().getClient())).build());
        } catch (IllegalStateException alreadySet) {
            // An earlier Application of this process set it (the tests start one per test).
        }
    }

    public static Context getContext() {
        return context;
    }
}
