/*
 * Logging helpers over android.util.Log.
 */
package com.dratatix.heb.zhidabustravel.util.logger;

import android.util.Log;

/**
 * The app's log, under one tag.
 */
public class Logger {
    private static final String TAG = "ZhidaBus";

    public static void i(String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    /**
     * Prints the JSON text unformatted at debug level.
     */
    public static void json(String json) {
        Log.d(TAG, String.valueOf(json));
    }
}
