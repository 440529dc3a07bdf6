/*
 * Looks up the TelephonyManager once in the constructor and uses it to read the line-1 phone
 * number.
 */
package com.dratatix.heb.zhidabustravel.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 读取本机 SIM 卡信息
 */
public class PhoneInfoUtils {

    private TelephonyManager telephonyManager;

    public PhoneInfoUtils(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * 本机号码；没有权限或卡上未写号码时返回 null
     */
    public String getNativePhoneNumber() {
        try {
            return telephonyManager.getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
    }
}
