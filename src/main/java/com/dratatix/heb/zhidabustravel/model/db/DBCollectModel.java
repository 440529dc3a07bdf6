/*
 * Maps one favourite to the ORMLite collect table. Owner, type, expiry and creation time are plain
 * columns, and two more columns each hold a whole Java-serialized object. collectType decides
 * whether data or lineDatas is the payload that matters. The no-argument constructor and the
 * setters let ORMLite and the JSON parser build instances, while the two other constructors set
 * every field except the generated id.
 */
package com.dratatix.heb.zhidabustravel.model.db;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 收藏。collectType 11 换乘方案（data），22 线路、33 站点（lineDatas）。
 * The accessors also serve fastjson, which reads favourites from the server and writes them to it.
 */
@DatabaseTable(tableName = "collect")
public class DBCollectModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The database assigns this on insert, so leave it at 0 on new objects and ORMLite will
     * generate it.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    private int id;
    @DatabaseField(columnName = "user_id")
    private String user_id;
    @DatabaseField(columnName = "ky_type")
    private String ky_type;
    @DatabaseField(columnName = "collect_type")
    private int collectType;
    /** 过期时间 HHmm */
    @DatabaseField(columnName = "stop_time")
    private String stopTime;
    @DatabaseField(columnName = "create_time")
    private long createTime;
    /**
     * Stored as serialized bytes, so SQL cannot query the column by its contents. The whole
     * RouteLineData graph, step lists included, goes into this one column.
     */
    @DatabaseField(columnName = "data", dataType = DataType.SERIALIZABLE)
    private RouteLineData data;
    @DatabaseField(columnName = "line_datas", dataType = DataType.SERIALIZABLE)
    private CollectLineModel lineDatas;

    public DBCollectModel() {
    }

    /**
     * Leaves user_id and ky_type null and id at 0, so use the seven-argument form when the owner
     * must be recorded.
     */
    public DBCollectModel(RouteLineData data, String stopTime, long createTime,
            CollectLineModel lineDatas, int collectType) {
        this.data = data;
        this.stopTime = stopTime;
        this.createTime = createTime;
        this.lineDatas = lineDatas;
        this.collectType = collectType;
    }

    /**
     * Runs the five-argument constructor first, then fills in the owner and type columns.
     */
    public DBCollectModel(RouteLineData data, String stopTime, long createTime,
            CollectLineModel lineDatas, int collectType, String user_id, String ky_type) {
        this(data, stopTime, createTime, lineDatas, collectType);
        this.user_id = user_id;
        this.ky_type = ky_type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getKy_type() {
        return ky_type;
    }

    public void setKy_type(String ky_type) {
        this.ky_type = ky_type;
    }

    public int getCollectType() {
        return collectType;
    }

    public void setCollectType(int collectType) {
        this.collectType = collectType;
    }

    public String getStopTime() {
        return stopTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public RouteLineData getData() {
        return data;
    }

    public void setData(RouteLineData data) {
        this.data = data;
    }

    public CollectLineModel getLineDatas() {
        return lineDatas;
    }

    public void setLineDatas(CollectLineModel lineDatas) {
        this.lineDatas = lineDatas;
    }
}
