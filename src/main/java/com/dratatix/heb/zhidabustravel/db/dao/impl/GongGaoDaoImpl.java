/*
 * Keeps DBGongGaoModel rows through the injected newsDao. It adds and updates rows, lists them by
 * news_id from highest to lowest, reports whether any row is unread, and empties the table. Each
 * SQLException is printed and swallowed, never passed on.
 */
package com.dratatix.heb.zhidabustravel.db.dao.impl;

import com.dratatix.heb.zhidabustravel.db.DatabaseHelper;
import com.dratatix.heb.zhidabustravel.db.dao.GongGaoDao;
import com.dratatix.heb.zhidabustravel.model.db.DBGongGaoModel;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.ormlite.annotations.OrmLiteDao;

@EBean
public class GongGaoDaoImpl implements GongGaoDao {
	@OrmLiteDao(helper = DatabaseHelper.class)
	Dao<DBGongGaoModel, Integer> newsDao;

	@Override
	public void addNews(DBGongGaoModel news) {
		try {
			newsDao.create(news);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public List<DBGongGaoModel> queryAll() {
		// Remains null if the query throws; otherwise the list holds the highest news_id first.
		List<DBGongGaoModel> ret = null;
		try {
			ret = newsDao.queryBuilder().orderBy("news_id", false).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public void updateNews(DBGongGaoModel model){
		try {
			// OrmLite's update matches the row by the model's id field, so the model must carry
			// the id of a stored row.
			newsDao.update(model);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean hasUnread() {
		DBGongGaoModel news = null;
		try {
			// queryForFirst asks for a single row with is_read false, which is enough for a yes or
			// no answer; a failed query leaves news null and so also reports false.
			news = newsDao.queryBuilder().where().eq("is_read", false).queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return news != null;
	}

	@Override
	public void clearTable() {
		try {
			// A delete builder with no where clause removes every row in the table.
			newsDao.deleteBuilder().delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
