/*
 * Declares storage operations for DBNewsModel records: add, update, list all, clear the table, and
 * the unread check.
 */
package com.dratatix.heb.zhidabustravel.db.dao;

import com.dratatix.heb.zhidabustravel.model.db.DBNewsModel;

import java.util.List;

public interface NewsDao {
	public void addNews(DBNewsModel item);

	public void updateNews(DBNewsModel item);

	public List<DBNewsModel> queryAll();

	public void clearTable();
	/**是否有新公告*/
	public boolean hasUnread();
}
