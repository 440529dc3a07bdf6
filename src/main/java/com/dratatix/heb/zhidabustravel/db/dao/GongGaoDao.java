/*
 * Declares add, update, list and clear operations for DBGongGaoModel records, plus the unread
 * check; NewsDao declares the same set.
 */
package com.dratatix.heb.zhidabustravel.db.dao;

import com.dratatix.heb.zhidabustravel.model.db.DBGongGaoModel;

import java.util.List;

public interface GongGaoDao {
	public void addNews(DBGongGaoModel item);

	public void updateNews(DBGongGaoModel item);

	public List<DBGongGaoModel> queryAll();

	public void clearTable();
	/**是否有新公告*/
	public boolean hasUnread();
}
