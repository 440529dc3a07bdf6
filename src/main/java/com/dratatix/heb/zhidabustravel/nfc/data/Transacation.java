/*
 * Keeps transaction state in public static fields: the current status, the up_ card fields, the
 * transaction serial and terminal numbers, and a set of string status codes from "5" to "17" that
 * status can be matched against.
 */
package com.dratatix.heb.zhidabustravel.nfc.data;

public class Transacation {
    public static String status;// 交易状态
    public static String up_card_num = "";
    public static String up_card_balance = "";
    public static String up_Valid_date;
    public static String up_card_type = "";
    /**
     * These codes are non-final, so reassigning one changes it for every check in the process.
     * Because they are String objects, they are matched with equals, not ==.
     */
    public static String RECHARE_FAIL_STATUS = "5";// 充值失败
    public static String OVER_PAST_CARD_STATUS = "6";// 过期卡直接充值
    public static String PAST_CARD_DIFFERENCE_STATUS = "7";// 过期卡续费充值
    public static String RECHARGE_COMMAND_INIT_FAIL = "8";
    public static String FAIL2035_STATUS = "9"; // 2035充值失败
    public static String RECHARGE_COMMAND_FAIL = "10";
    public static String RECHARGE_USER_DO = "11"; // 充值时进行其他的操作，例如点击home键
    public static String FAIL2035_SUCCESS_STATUS = "12";
    public static String FAIL3031_STATUS = "13";
    public static String TIME_OUT = "14";
    public static String CLICK_HOME_KEY = "15";
    public static String CLICK_TASK_LIST = "16";
    public static String AFTER_RECHARE_BALANCE = "17";
    public static String SNO;// 交易流水号
    public static String TNO;// 交易终端号
}
