/*
 * Has the same shape as the place history but lives in its own line_history table. The keyword is
 * settable, and because no constructor is declared, the public default one serves ORMLite.
 */
package com.dratatix.heb.zhidabustravel.model.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 线路搜索历史。两条记录的关键字相同即视为同一条
 */
@DatabaseTable(tableName = "line_history")
public class DBLineHistoryModel {

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = "word")
    private String keyword;
    @DatabaseField(columnName = "create_time")
    private long createTime;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DBLineHistoryModel)) {
            return false;
        }
        String other = ((DBLineHistoryModel) o).keyword;
        // The comparison handles null, so two entries without keywords are equal. hashCode returns
        // 0 for both, which keeps equals and hashCode consistent.
        return keyword == null ? other == null : keyword.equals(other);
    }

    @Override
    public int hashCode() {
        return keyword == null ? 0 : keyword.hashCode();
    }
}
