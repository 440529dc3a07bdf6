/*
 * A public-field Serializable holder that DBCollectModel stores whole in its line_datas column, so
 * changing a field's type can break reading rows already saved.
 */
package com.dratatix.heb.zhidabustravel.model.db;

import java.io.Serializable;

/**
 * 收藏的线路（lineName、routeId）或站点（stationName、routeList 与坐标）
 */
public class CollectLineModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public String lineName;
    public String routeId;
    public String stationName;
    public String[] routeList;
    public double stationLat;
    public double stationLon;
}
