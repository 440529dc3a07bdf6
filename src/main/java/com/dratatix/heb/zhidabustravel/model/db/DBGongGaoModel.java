/*
 * Reuses every column and constructor of DBNewsModel under the separate gonggao table, so notices
 * and news never share rows.
 */
package com.dratatix.heb.zhidabustravel.model.db;

import com.j256.ormlite.table.DatabaseTable;

/**
 * 本地缓存的公告，与新闻同样的列，存在自己的表里
 */
@DatabaseTable(tableName = "gonggao")
public class DBGongGaoModel extends DBNewsModel {

    DBGongGaoModel() {
        // for ORMLite
    }

    public DBGongGaoModel(Integer newsId, String newsTitle, String newsContent, String newsTime, boolean read) {
        super(newsId, newsTitle, newsContent, newsTime, read);
    }
}
