package com.dratatix.heb.zhidabustravel.controller;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The open screens, by class name, so that all of them can be closed at once.
 */
public class ActivityController {
    private static final Map<String, Activity> activities = new LinkedHashMap<>();

    public static void putActivity(String className, Activity activity) {
        activities.put(className, activity);
    }

    public static void removeActivity(String className) {
        activities.remove(className);
    }

    public static void closeAllActivity() {
        for (Activity activity : new ArrayList<>(activities.values())) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
