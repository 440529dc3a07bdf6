package com.dratatix.heb.zhidabustravel.model.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 本地缓存的公告，以服务器的 news_id 为主键，is_read 记录是否已读
 */
@DatabaseTable(tableName = "gonggao")
public class DBGongGaoModel {

    @DatabaseField(id = true, columnName = "news_id")
    private Integer newsId;
    @DatabaseField(columnName = "title")
    private String newsTitle;
    @DatabaseField(columnName = "content")
    private String newsContent;
    @DatabaseField(columnName = "time")
    private String newsTime;
    @DatabaseField(columnName = "is_read")
    private boolean read;

    DBGongGaoModel() {
        // for ORMLite
    }

    public DBGongGaoModel(Integer newsId, String newsTitle, String newsContent, String newsTime, boolean read) {
        this.newsId = newsId;
        this.newsTitle = newsTitle;
        this.newsContent = newsContent;
        this.newsTime = newsTime;
        this.read = read;
    }

    public Integer getNewsId() {
        return newsId;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public String getNewsContent() {
        return newsContent;
    }

    public String getNewsTime() {
        return newsTime;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
