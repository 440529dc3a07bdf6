/*
 * One track point with public fields, serialized inside a LineGpsList rather than stored as a row
 * of its own.
 */
package com.dratatix.heb.zhidabustravel.model.db;

import java.io.Serializable;

/**
 * 线路轨迹上的一个点，seq 为顺序号
 */
public class LineGpsData implements Serializable {
    private static final long serialVersionUID = 1L;

    public int seq;
    public double latitude;
    public double longitude;
}
