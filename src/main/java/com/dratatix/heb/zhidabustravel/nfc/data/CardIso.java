/*
 * Holds card-read state as public static strings and one flag, shared process-wide by any code,
 * without an instance.
 */
package com.dratatix.heb.zhidabustravel.nfc.data;

/**
 * card读取信息
 *
 */
public class CardIso {
    public static String add_card="";
    public static String card_message = "";
    public static String card_type = "";
    public static String parm_card_no = "";
    public static String fail_info = "";
    public static boolean isDuanDian=false;
}
