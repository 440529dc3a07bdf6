package com.dratatix.heb.zhidabustravel.model.json;

/**
 * A planned departure; the app only counts them.
 */
public class JsonBusPlanTimeData {
}
