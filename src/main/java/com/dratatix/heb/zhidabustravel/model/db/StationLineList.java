/*
 * Holds JsonLineData items from the JSON model package directly, so DBStationModel's line_list
 * column requires that nested class to be Serializable.
 */
package com.dratatix.heb.zhidabustravel.model.db;

import com.dratatix.heb.zhidabustravel.model.json.JsonStationData.JsonLineData;

import java.io.Serializable;
import java.util.List;

/**
 * 经过一个站点的线路，整体存入 DBStationModel 的一列
 */
public class StationLineList implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<JsonLineData> datas;
}
