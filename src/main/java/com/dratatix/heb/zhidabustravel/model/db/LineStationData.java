/*
 * One stop with public fields, kept only inside a serialized LineStationList, so no table exists
 * for it.
 */
package com.dratatix.heb.zhidabustravel.model.db;

import java.io.Serializable;

/**
 * 线路上的一个站点，seq 为站序，meter 为里程（米）
 */
public class LineStationData implements Serializable {
    private static final long serialVersionUID = 1L;

    public int seq;
    public String name;
    public double latitude;
    public double longitude;
    public int meter;
}
