package com.dratatix.heb.zhidabustravel;

import android.app.Application;
import android.content.Context;

public class ZhidaApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
