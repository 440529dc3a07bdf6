/*
 * Declares the history operations for DBStationHistoryModel records, matching HistoryDao: add,
 * update, delete one or all, list all, and fetch one by keyword.
 */
package com.dratatix.heb.zhidabustravel.db.dao;

import com.dratatix.heb.zhidabustravel.model.db.DBStationHistoryModel;

import java.util.List;

public interface StationHistoryDao {

	public void addHistory(DBStationHistoryModel item);

	public void updateHistory(DBStationHistoryModel item);

	public void deleteAll();

	public void deleteHistory(DBStationHistoryModel item);

	public DBStationHistoryModel queryByKeyword(String keyWord);

	public List<DBStationHistoryModel> queryAll();
}
