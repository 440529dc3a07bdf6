/*
 * Keeps DBLineHistoryModel rows through the injected historyDao. It can add, delete, update, list
 * newest first by create_time, clear the table and fetch a row by its word column. SQLExceptions
 * are printed and swallowed, so failed reads give null and failed writes leave the table as it
 * was.
 */
package com.dratatix.heb.zhidabustravel.db.dao.impl;

import com.dratatix.heb.zhidabustravel.db.DatabaseHelper;
import com.dratatix.heb.zhidabustravel.db.dao.LineHistoryDao;
import com.dratatix.heb.zhidabustravel.model.db.DBLineHistoryModel;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.ormlite.annotations.OrmLiteDao;

@EBean
public class LineHistoryDaoImpl implements LineHistoryDao {
	@OrmLiteDao(helper = DatabaseHelper.class)
	Dao<DBLineHistoryModel, Integer> historyDao;

	@Override
	public void addHistory(DBLineHistoryModel history) {
		try {
			historyDao.create(history);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void deleteHistory(DBLineHistoryModel history) {
		try {
			// The row to delete is chosen by the model's id field, as OrmLite's delete(T) does.
			historyDao.delete(history);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void updateHistory(DBLineHistoryModel history) {
		try {
			// OrmLite writes every mapped column to the row whose id matches the model's id field.
			historyDao.update(history);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public List<DBLineHistoryModel> queryAll() {
		List<DBLineHistoryModel> llist = null;
		try {
			// Null if the query throws; otherwise the most recent create_time comes first.
			llist = historyDao.queryBuilder().orderBy("create_time", false).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return llist;
	}

	@Override
	public void deleteAll() {
		try {
			// With no where clause, the builder deletes all rows.
			DeleteBuilder<DBLineHistoryModel, Integer> db = historyDao.deleteBuilder();
			db.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public DBLineHistoryModel queryByKeyword(String keyword) {
		DBLineHistoryModel list = null;
		try {
			QueryBuilder<DBLineHistoryModel, Integer> qb = historyDao.queryBuilder();
			// There is no ordering, so among duplicate words the row returned is whichever the
			// database gives first; the result is null when none match or on error.
			qb.where().eq("word", keyword);
			list = qb.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
}
