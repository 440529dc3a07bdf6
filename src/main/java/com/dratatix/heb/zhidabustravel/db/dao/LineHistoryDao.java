/*
 * Declares add, update, delete and list operations for DBLineHistoryModel records, the same method
 * set as HistoryDao, with a keyword lookup returning one record.
 */
package com.dratatix.heb.zhidabustravel.db.dao;

import com.dratatix.heb.zhidabustravel.model.db.DBLineHistoryModel;

import java.util.List;

public interface LineHistoryDao {

	public void addHistory(DBLineHistoryModel item);

	public void updateHistory(DBLineHistoryModel item);

	public void deleteAll();

	public void deleteHistory(DBLineHistoryModel item);

	public DBLineHistoryModel queryByKeyword(String keyWord);

	public List<DBLineHistoryModel> queryAll();
}
