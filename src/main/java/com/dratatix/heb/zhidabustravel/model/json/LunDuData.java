package com.dratatix.heb.zhidabustravel.model.json;

/**
 * One ferry sailing: ship, ports, departure time and fare.
 */
public class LunDuData {
    public String name;
    public String from;
    public String to;
    public String time;
    public String price;
}
