/*
 * Declares add, update, delete and list operations for DBHistoryModel records, and a lookup that
 * returns one record for a keyword.
 */
package com.dratatix.heb.zhidabustravel.db.dao;

import com.dratatix.heb.zhidabustravel.model.db.DBHistoryModel;

import java.util.List;

public interface HistoryDao {

	public void addHistory(DBHistoryModel item);

	public void updateHistory(DBHistoryModel item);

	public void deleteAll();

	public void deleteHistory(DBHistoryModel item);

	public DBHistoryModel queryByKeyword(String keyWord);

	public List<DBHistoryModel> queryAll();
}
