/*
 * Declares add, update, delete and list operations for DBPBusHistoryModel records, plus a keyword
 * lookup that returns a single record rather than a list.
 */
package com.dratatix.heb.zhidabustravel.db.dao;

import com.dratatix.heb.zhidabustravel.model.db.DBPBusHistoryModel;

import java.util.List;

public interface PBusHistoryDao {

	public void addHistory(DBPBusHistoryModel item);

	public void updateHistory(DBPBusHistoryModel item);

	public void deleteAll();

	public void deleteHistory(DBPBusHistoryModel item);

	public DBPBusHistoryModel queryByKeyword(String keyWord);

	public List<DBPBusHistoryModel> queryAll();
}
