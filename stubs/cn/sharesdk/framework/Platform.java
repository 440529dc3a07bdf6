// Stand-in for a ShareSDK platform: sign-in with a local account id kept on this device.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.UUID;

/**
 * Signing in (showUser) needs no outside service: the platform's account on this device is a
 * random id made at the first sign-in and kept in the stand-in's own preferences file, so every
 * later sign-in gives the same id. removeAccount ends the session but keeps the id.
 */
public class Platform {
    public static final int ACTION_USER_INFOR = 1;
    public static final int ACTION_SHARE = 2;

    private static final String PREFS = "sharesdk_stand_in";

    private final String name;
    private PlatformActionListener listener;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** There is no client app to sign in through, so this changes nothing. */
    public void SSOSetting(boolean disabled) {
    }

    public void showUser(String account) {
        SharedPreferences prefs = prefs();
        String userId = prefs.getString(name + ".id", null);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
        }
        prefs.edit().putString(name + ".id", userId).putBoolean(name + ".valid", true).apply();
        if (listener != null) {
            HashMap<String, Object> res = new HashMap<String, Object>();
            res.put("id", userId);
            listener.onComplete(this, ACTION_USER_INFOR, res);
        }
    }

    public boolean isAuthValid() {
        return prefs().getBoolean(name + ".valid", false);
    }

    public void removeAccount(boolean removeCookie) {
        prefs().edit().putBoolean(name + ".valid", false).apply();
    }

    public PlatformDb getDb() {
        return new PlatformDb(isAuthValid() ? prefs().getString(name + ".id", "") : "");
    }

    private SharedPreferences prefs() {
        return ShareSDK.context().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
