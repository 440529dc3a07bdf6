/*
 * Records one searched station name in station_history, reusing the word column name. Equality and
 * hashing use only the name, so a HashSet keeps one entry per station however often it was
 * searched.
 */
package com.dratatix.heb.zhidabustravel.model.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 站点查询历史，站名存在 word 列。站名相同即视为同一条
 */
@DatabaseTable(tableName = "station_history")
public class DBStationHistoryModel {

    @DatabaseField(generatedId = true)
    private int id;
    /**
     * The field is stationName but the column is word, so raw queries and ORMLite where-clauses
     * must use "word".
     */
    @DatabaseField(columnName = "word")
    private String stationName;
    @DatabaseField(columnName = "create_time")
    private long createTime;

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DBStationHistoryModel)) {
            return false;
        }
        String other = ((DBStationHistoryModel) o).stationName;
        // Two null names are equal, which matches hashCode returning 0 for null.
        return stationName == null ? other == null : stationName.equals(other);
    }

    @Override
    public int hashCode() {
        return stationName == null ? 0 : stationName.hashCode();
    }
}
