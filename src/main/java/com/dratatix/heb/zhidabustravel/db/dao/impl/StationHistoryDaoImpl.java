/*
 * Keeps station history as DBStationHistoryModel rows behind the ORMLite Dao that
 * StationHistoryDaoImpl_ assigns to historyDao. Each method catches SQLException and prints it, so
 * writes simply stop and the two queries return null instead of throwing.
 */
package com.dratatix.heb.zhidabustravel.db.dao.impl;

import com.dratatix.heb.zhidabustravel.db.DatabaseHelper;
import com.dratatix.heb.zhidabustravel.db.dao.StationHistoryDao;
import com.dratatix.heb.zhidabustravel.model.db.DBStationHistoryModel;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.ormlite.annotations.OrmLiteDao;

@EBean
public class StationHistoryDaoImpl implements StationHistoryDao {

    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<DBStationHistoryModel, Integer> historyDao;

    @Override
    public void addHistory(DBStationHistoryModel history) {
        try {
            historyDao.create(history);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteHistory(DBStationHistoryModel history) {
        try {
            // ORMLite's delete and update find the row by the model's id field, so the object
            // passed in must carry the id it was stored with.
            historyDao.delete(history);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateHistory(DBStationHistoryModel history) {
        try {
            historyDao.update(history);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<DBStationHistoryModel> queryAll() {
        List<DBStationHistoryModel> historyList = null;
        try {
            // The false flag means descending, so the newest create_time comes first; an empty
            // table gives an empty list and a failure gives null.
            historyList = historyDao.queryBuilder().orderBy("create_time", false).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return historyList;
    }

    @Override
    public void deleteAll() {
        try {
            // With no where clause the delete builder removes every row of the table.
            historyDao.deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    @Override
    public DBStationHistoryModel queryByKeyword(String keyword) {
       DBStationHistoryModel history=null;
        try {
            // The word column must match exactly; the first such row is returned, or null when
            // none exists.
            history = historyDao.queryBuilder().where().eq("word", keyword).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return history;
    }

}
