/*
 * Stores one transit search in pbus_history: start and end coordinates, the two addresses, a
 * keyword and a time. equals compares all four coordinates exactly plus both addresses, and
 * ignores keyword, id and time. hashCode uses only the addresses, so equal entries always share a
 * hash. Entries that differ only in coordinates land in the same bucket but stay distinct.
 */
package com.dratatix.heb.zhidabustravel.model.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 换乘查询历史：起点与终点。起终点的名称和坐标都相同即视为同一条
 */
@DatabaseTable(tableName = "pbus_history")
public class DBPBusHistoryModel {

    /**
     * ORMLite generates this id, and there is no getter, so callers cannot read it from this
     * class.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /** PBusHistoryDao.queryByKeyword 查询的列 */
    @DatabaseField(columnName = "word")
    private String keyword;
    @DatabaseField(columnName = "start_lat")
    private double startLat;
    @DatabaseField(columnName = "start_lon")
    private double startLon;
    @DatabaseField(columnName = "end_lat")
    private double endLat;
    @DatabaseField(columnName = "end_lon")
    private double endLon;
    @DatabaseField(columnName = "start_address")
    private String startAddress;
    @DatabaseField(columnName = "end_address")
    private String endAddress;
    @DatabaseField(columnName = "create_time")
    private long createTime;

    public double getStartLat() {
        return startLat;
    }

    public void setStartLat(double startLat) {
        this.startLat = startLat;
    }

    public double getStartLon() {
        return startLon;
    }

    public void setStartLon(double startLon) {
        this.startLon = startLon;
    }

    public double getEndLat() {
        return endLat;
    }

    public void setEndLat(double endLat) {
        this.endLat = endLat;
    }

    public double getEndLon() {
        return endLon;
    }

    public void setEndLon(double endLon) {
        this.endLon = endLon;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DBPBusHistoryModel)) {
            return false;
        }
        DBPBusHistoryModel m = (DBPBusHistoryModel) o;
        // Doubles are compared exactly: with startLat 45.75 on one entry and 45.750001 on another,
        // equals returns false even when both addresses match.
        return startLat == m.startLat && startLon == m.startLon
                && endLat == m.endLat && endLon == m.endLon
                && same(startAddress, m.startAddress) && same(endAddress, m.endAddress);
    }

    @Override
    public int hashCode() {
        // Uses the addresses only, as the start hash times 31 plus the end hash; equal entries
        // always have equal addresses, so this stays consistent with equals.
        return (startAddress == null ? 0 : startAddress.hashCode()) * 31
                + (endAddress == null ? 0 : endAddress.hashCode());
    }

    /**
     * A string comparison that handles null, used for both addresses: two nulls match, while null
     * against a non-null value does not.
     */
    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
