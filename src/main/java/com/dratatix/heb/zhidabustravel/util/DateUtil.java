package com.dratatix.heb.zhidabustravel.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtil {

    /**
     * 按 format 解析两个时间，first 晚于 second 时返回 true；相等、无法解析或为 null 时返回 false
     */
    public static boolean compareTimet(String first, String second, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        try {
            return sdf.parse(first).getTime() > sdf.parse(second).getTime();
        } catch (Exception e) {
            return false;
        }
    }
}
