/*
 * Stores and looks up DBStationModel rows through the ORMLite Dao that StationDaoImpl_ places in
 * stationDao. Both methods print any SQLException and continue rather than throwing it.
 */
package com.dratatix.heb.zhidabustravel.db.dao.impl;

import com.dratatix.heb.zhidabustravel.db.DatabaseHelper;
import com.dratatix.heb.zhidabustravel.db.dao.StationDao;
import com.dratatix.heb.zhidabustravel.model.db.DBStationModel;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import org.androidannotations.annotations.EBean;
import org.androidannotations.ormlite.annotations.OrmLiteDao;

@EBean
public class StationDaoImpl implements StationDao {


    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<DBStationModel, Integer> stationDao;

    @Override
    public void addStation(DBStationModel station) {
        try {
            stationDao.create(station);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    @Override
    public DBStationModel queryByName(String stationName) {
        DBStationModel station = null;
        try {
            // The name column must match exactly, and only the first hit comes back, so duplicate
            // names still yield a single row; the result is null when nothing matches or the query
            // fails.
            station = stationDao.queryBuilder().where().eq("name", stationName).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return station;
    }

}
