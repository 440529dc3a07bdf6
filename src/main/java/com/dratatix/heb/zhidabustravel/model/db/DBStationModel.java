/*
 * Persists one station with its coordinates and the lines serving it, stored twice: as two
 * semicolon-joined text columns that SQL can filter, and as a serialized StationLineList. Nothing
 * here links the two forms, so whoever fills the object must keep them in step.
 */
package com.dratatix.heb.zhidabustravel.model.db;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 一个站点，lineUuids 与 lineNames 是以 ";" 分隔的经过线路
 */
@DatabaseTable(tableName = "station")
public class DBStationModel implements Serializable {
    private static final long serialVersionUID = 1L;

    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField(columnName = "name")
    public String name;
    @DatabaseField(columnName = "latitude")
    public double latitude;
    @DatabaseField(columnName = "longitude")
    public double longitude;
    @DatabaseField(columnName = "line_uuids")
    public String lineUuids;
    @DatabaseField(columnName = "line_names")
    public String lineNames;
    /**
     * Stored as bytes, so this column cannot be queried; use line_uuids or line_names for lookups.
     */
    @DatabaseField(columnName = "line_list", dataType = DataType.SERIALIZABLE)
    public StationLineList lineList;

    public String getName() {
        return name;
    }
}
