/*
 * Persists one direction of a bus line in the ORMLite line table through public fields. Its track
 * points and its stop list are Java-serialized into two columns, so a single row holds everything
 * needed to draw that direction.
 */
package com.dratatix.heb.zhidabustravel.model.db;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 本地保存的一条线路的一个方向（direction 0 或 1）。uuid 来自服务器，bdid 来自百度
 */
@DatabaseTable(tableName = "line")
public class DBLineModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Generated on insert, so leave it at 0 for new rows.
     */
    @DatabaseField(generatedId = true, columnName = "_id")
    public int _id;
    @DatabaseField(columnName = "uuid")
    public String uuid;
    @DatabaseField(columnName = "name")
    public String name;
    @DatabaseField(columnName = "company")
    public String company;
    @DatabaseField(columnName = "content")
    public String content;
    /** 单一票价 */
    @DatabaseField(columnName = "single")
    public String single;
    @DatabaseField(columnName = "price")
    public String price;
    /**
     * An int field reads as 0 when it was never set, so an unset direction is indistinguishable
     * from direction 0.
     */
    @DatabaseField(columnName = "direction")
    public int direction;
    /** 首班、末班时间 */
    @DatabaseField(columnName = "first_bus")
    public String firstBus;
    @DatabaseField(columnName = "last_bus")
    public String lastBus;
    /** 起点、终点站名 */
    @DatabaseField(columnName = "start")
    public String start;
    @DatabaseField(columnName = "end")
    public String end;
    @DatabaseField(columnName = "meter")
    public int meter;
    @DatabaseField(columnName = "statnum")
    public int statnum;
    /**
     * The whole LineGpsList is stored as bytes, so renaming or retyping fields in LineGpsList or
     * LineGpsData can make saved rows unreadable.
     */
    @DatabaseField(columnName = "gps_list", dataType = DataType.SERIALIZABLE)
    public LineGpsList gpsList;
    /**
     * The stop list is also stored as serialized bytes, so the same care applies to
     * LineStationList and LineStationData.
     */
    @DatabaseField(columnName = "station_list", dataType = DataType.SERIALIZABLE)
    public LineStationList stationList;
    @DatabaseField(columnName = "city")
    public String city;
    @DatabaseField(columnName = "bdid")
    public String bdid;
}
