package com.dratatix.heb.zhidabustravel.util;

public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isMobile(String str) {
        return str != null && str.matches("1[3-9]\\d{9}");
    }

    /**
     * A distance in metres as text: metres below 1000, else kilometres with one decimal.
     */
    public static String convertRice(double meters) {
        if (meters < 1000) {
            return Math.round(meters) + "米";
        }
        return String.format("%.1f公里", meters / 1000);
    }

    /**
     * The path of an image address, starting with "/", to be put after the server's host.
     */
    public static String filterImgUrl(String url) {
        if (isEmpty(url)) {
            return "";
        }
        String path = url.trim().replace('\\', '/');
        int scheme = path.indexOf("://");
        if (scheme >= 0) {
            int slash = path.indexOf('/', scheme + 3);
            path = slash >= 0 ? path.substring(slash) : "/";
        }
        while (path.startsWith("..")) {
            path = path.substring(2);
        }
        return path.startsWith("/") ? path : "/" + path;
    }

    /**
     * Drops the province and city in front of a Dalian address.
     */
    public static String handleNameStr(String nameStr) {
        if (nameStr.contains("中国辽宁省大连市")) {
            return nameStr.replace("中国辽宁省大连市", "");
        } else if (nameStr.contains("辽宁省大连市")) {
            return nameStr.replace("辽宁省大连市", "");
        }
        return nameStr;
    }

    /**
     * The first length bytes as upper-case hex, two digits each.
     */
    public static String convertHexBytesToString(byte[] bytes, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(String.format("%02X", bytes[i] & 0xff));
        }
        return sb.toString();
    }
}
