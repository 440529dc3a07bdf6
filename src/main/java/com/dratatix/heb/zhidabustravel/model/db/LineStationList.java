/*
 * Wraps the stop list so that it serializes as one value; datas stays null until it is assigned.
 */
package com.dratatix.heb.zhidabustravel.model.db;

import java.io.Serializable;
import java.util.List;

/**
 * 一个方向的站点，整体存入 DBLineModel 的一列
 */
public class LineStationList implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<LineStationData> datas;
}
