/*
 * Prints tagged debug lines to standard output behind a fixed marker prefix, but only while the
 * static isShowLog flag is true.
 */
package com.dratatix.heb.zhidabustravel.nfc.util;

/**
 * <p>Title: 日志工具</p>
 * <p>Description: 控制本应用内log 显示</p>
 *
 */
public class LogManager {

    private static boolean isShowLog=true;//控制是否输出log，例如上线的时候，不输出log

    public static void println(String tag, String word) {
        if (isShowLog) {
            System.out.println("@@@@@   " +tag+"  " + word);

        }
    }

    public static void println(String tag) {
        if (isShowLog) {
            System.out.println("@@@@@     " + tag);

        }
    }
}
