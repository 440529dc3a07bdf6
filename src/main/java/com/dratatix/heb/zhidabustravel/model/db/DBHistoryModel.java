/*
 * Maps a search history entry to the history table as an id, a keyword and a creation time.
 * Equality and hashing use only the keyword, so hash-based collections treat repeats of one word
 * as a single entry, whatever their time or id.
 */
package com.dratatix.heb.zhidabustravel.model.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 地点、站点搜索历史。两条记录的关键字相同即视为同一条
 */
@DatabaseTable(tableName = "history")
public class DBHistoryModel {

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = "word")
    private String keyword;
    @DatabaseField(columnName = "create_time")
    private long createTime;

    DBHistoryModel() {
        // for ORMLite
    }

    public DBHistoryModel(String keyword, long createTime) {
        this.keyword = keyword;
        this.createTime = createTime;
    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * Only the time can change after construction, so an existing entry can be stamped anew while
     * its keyword stays fixed.
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DBHistoryModel)) {
            return false;
        }
        String other = ((DBHistoryModel) o).keyword;
        // Two null keywords count as equal, which matches hashCode returning 0 for null and keeps
        // the pair consistent.
        return keyword == null ? other == null : keyword.equals(other);
    }

    @Override
    public int hashCode() {
        return keyword == null ? 0 : keyword.hashCode();
    }
}
