/*
 * Maps a line name to a line id in the uuid table. Only the name has a getter, and none of the
 * fields has a setter.
 */
package com.dratatix.heb.zhidabustravel.model.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 线路名与线路 id 的对应
 */
@DatabaseTable(tableName = "uuid")
public class DBUuidModel {

    /**
     * ORMLite generates this on insert.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = "line_name")
    private String lineName;
    @DatabaseField(columnName = "line_id")
    private String lineId;

    public String getLineName() {
        return lineName;
    }
}
