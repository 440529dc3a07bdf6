/*
 * Looks up DBLineModel rows through the injected lineDao by uuid alone, by uuid and direction, by
 * name and city, or by bdid, and can add rows. Lookups meant for one row use queryForFirst.
 * Lookups for many return a list that is empty when nothing matches. Every SQLException is printed
 * and swallowed, so on failure both kinds return null.
 */
package com.dratatix.heb.zhidabustravel.db.dao.impl;

import com.dratatix.heb.zhidabustravel.db.DatabaseHelper;
import com.dratatix.heb.zhidabustravel.db.dao.LineDao;
import com.dratatix.heb.zhidabustravel.model.db.DBLineModel;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.ormlite.annotations.OrmLiteDao;

@EBean
public class LineDaoImpl implements LineDao {
    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<DBLineModel, Integer> lineDao;

    @Override
    public void addLine(DBLineModel line) {
        try {
            lineDao.create(line);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public DBLineModel queryByUuidAndDirection(String uid, int direc) {
        // Null when no row matches or when the query throws.
        DBLineModel ret = null;
        try {
            QueryBuilder<DBLineModel, Integer> qb = lineDao.queryBuilder();
            Where<DBLineModel, Integer> where = qb.where();
            where.eq("uuid", uid).and().eq("direction", direc);
            ret = qb.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public List<DBLineModel> queryByUuid(String uid) {
        // Null only on SQLException; when nothing matches, query gives an empty list.
        List<DBLineModel> ret = null;
        try {
            QueryBuilder<DBLineModel, Integer> qb = lineDao.queryBuilder();
            Where<DBLineModel, Integer> where = qb.where();
            where.eq("uuid", uid);
            ret = qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public List<DBLineModel> queryByName(String name, String city) {
        List<DBLineModel> ret = null;
        try {
            QueryBuilder<DBLineModel, Integer> qb = lineDao.queryBuilder();
            Where<DBLineModel, Integer> where = qb.where();
            where.eq("name", name).and().eq("city", city);
            ret = qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public DBLineModel queryByBdid(String id) {
        DBLineModel ret = null;
        try {
            QueryBuilder<DBLineModel, Integer> qb = lineDao.queryBuilder();
            // Takes the first row whose bdid equals id, or null if there is none or the query
            // fails.
            qb.where().eq("bdid",id);
            ret = qb.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
