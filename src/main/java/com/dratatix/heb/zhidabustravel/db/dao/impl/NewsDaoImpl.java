/*
 * Keeps DBNewsModel rows through the injected newsDao. It adds and updates rows, lists them with
 * the highest news_id first, reports whether any row has is_read false, and clears the table.
 * SQLExceptions are printed and swallowed.
 */
package com.dratatix.heb.zhidabustravel.db.dao.impl;

import com.dratatix.heb.zhidabustravel.db.DatabaseHelper;
import com.dratatix.heb.zhidabustravel.db.dao.NewsDao;
import com.dratatix.heb.zhidabustravel.model.db.DBNewsModel;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.ormlite.annotations.OrmLiteDao;

@EBean
public class NewsDaoImpl implements NewsDao {
	@OrmLiteDao(helper = DatabaseHelper.class)
	Dao<DBNewsModel, Integer> newsDao;

	@Override
	public void addNews(DBNewsModel news) {
		try {
			newsDao.create(news);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public List<DBNewsModel> queryAll() {
		// Null if the query throws; otherwise the rows are in descending news_id order.
		List<DBNewsModel> ret = null;
		try {
			ret = newsDao.queryBuilder().orderBy("news_id", false).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public void updateNews(DBNewsModel model){
		try {
			// The row is matched by the model's id field, so the model must have been read from or
			// saved to the table.
			newsDao.update(model);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean hasUnread() {
		DBNewsModel news = null;
		try {
			// Fetching at most one unread row answers the question; an error leaves news null,
			// which reads as no unread rows.
			news = newsDao.queryBuilder().where().eq("is_read", false).queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return news != null;
	}

	@Override
	public void clearTable() {
		try {
			// An unfiltered delete, so every row goes.
			newsDao.deleteBuilder().delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
