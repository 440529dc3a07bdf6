/*
 * Declares the app's persisted settings as AndroidAnnotations shared-preference keys. They cover
 * location, the arrival alarm, display options, the signed-in user's profile and a trip's start
 * and end points. Each method name is a key.
 */
package com.dratatix.heb.zhidabustravel.util;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.DefaultInt;
import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

/**
 * The app's settings, kept in the private "Prefs" file; Prefs_ gives typed access. Coordinates
 * are stored as Double.doubleToLongBits.
 */
@SharedPref(value = SharedPref.Scope.UNIQUE)
public interface Prefs {
    String city();

    String address();

    /**
     * Because coordinates are stored as long bits, readers must convert them back with
     * Double.longBitsToDouble; reading them as a plain long gives meaningless numbers.
     */
    long latitude();

    /**
     * Renaming this method changes the preference key, and values already saved would no longer be
     * read.
     */
    long lonitude();

    boolean isAlarm();

    String alarmLine();

    String alarmStation();

    String alarmUpStation();

    long alarmLatitude();

    long alarmLongitude();

    String alarmUuid();

    String alarmDir();

    String alarmBdid();

    @DefaultBoolean(true)
    boolean isOpenBtnTxt();

    @DefaultString("m")
    String sysTxtSize();

    @DefaultString("b")
    String currentTheme();

    String userAccount();

    String userId();

    String nickName();

    String userSex();

    String userBirthday();

    String userProfession();

    String userFace();

    String userType();

    String userAuthId();

    String startName();

    String endName();

    long startLatLocation();

    long startLongLocation();

    long endLatLocation();

    long endLongLocation();

    /**
     * -1 is what these read before anything is saved, which keeps it apart from a stored 0.
     */
    @DefaultInt(-1)
    int alarmDirection();

    @DefaultInt(-1)
    int alarmStationNo();

    String topNewsDate();
}
