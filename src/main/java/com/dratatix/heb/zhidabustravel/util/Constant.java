/*
 * Shared keys and codes: preference keys, colour codes, text size levels, default city names,
 * capture limits, activity request codes, favourite type codes, server result codes and upload
 * type codes.
 */
package com.dratatix.heb.zhidabustravel.util;

public class Constant {

    public static final String URL_KEY = "url_key";

    public static final String BLUE = "b";
    public static final String RED = "r";
    public static final String DEFAULT = "d";
    /**
     * These three strings are the only levels that ChangeTxtSizeUtil's switch cases match, so
     * changing them changes what callers must pass.
     */
    public static final String M = "m";//中
    public static final String L = "l";//大
    public static final String XL = "xl";//超大

    public static final String ACCOUNT_KEY = "ACCOUNT_KEY";
    public static final String ACCOUNT_VALUE_NAME = "NAME";
    public static final String ACCOUNT_VALUE_ZY = "ZY";
    public static final String ACCOUNT_TEXT_VALUE = "ACCOUNT_TEXT_VALUE";

    public static final String DEFAULT_CITY_A = "大连";
    public static final String DEFAULT_CITY_DALIAN = "大连市";
    public static final String DEFAULT_CITY = "大连市";

    public static final int CAPTURE_QUALITY = 0;
    /**
     * 10*1024*1024 = 10,485,760 bytes, computed in int and then widened to long.
     */
    public static final long CAPTURE_MAX_SIZE = 10 *1024 *1024;//10M
    public static final int CAPTURE_LIMIT = 60;//60秒

    /**
     * Photo, record and video codes use separate thousands, with capture ending in 1 and album
     * ending in 2, so all six differ.
     */
    public static final int REQUEST_PHOTO_CAPTURE = 1001;//拍照
    public static final int REQUEST_PHOTO_ALBUM = 1002;//照片
    public static final int REQUEST_RECORD_CAPTURE = 2001;//录音
    public static final int REQUEST_RECORD_ALBUM = 2002;//录音
    public static final int REQUEST_VIDEO_CAPTURE = 3001;//视频
    public static final int REQUEST_VIDEO_ALBUM = 3002;//视频

    public static final int COLLECT_TYPE_LINE = 22;//收藏线路
    public static final int COLLECT_TYPE_STATION = 33;//收藏站点
    public static final int COLLECT_TYPE_TRANSFER = 11;//收藏换乘线路

    /**
     * Two success codes exist, "00" and "200", and each is compared to a different reply.
     */
    public static final String RESULT_SUCCESS_00 = "00";

    public static final String RESULT_SUCCESS = "200";



    public static final int UPLOAD_IMAGE = 1;//图片
    public static final int UPLOAD_AUDIO = 2;//音频
    public static final int UPLOAD_VIDEO = 3;//视频


    public static final String METRO_IMAGE_NAME = "metro.jpg";
}
