/*
 * Reads and writes DBUuidModel rows through the ORMLite Dao that UuidDaoImpl_ assigns to uuidDao.
 * Lookups come in two forms: a substring search returning a list, and an exact match returning the
 * first row. Every method catches SQLException and prints it, so queries return null on failure.
 */
package com.dratatix.heb.zhidabustravel.db.dao.impl;

import com.dratatix.heb.zhidabustravel.db.DatabaseHelper;
import com.dratatix.heb.zhidabustravel.db.dao.UuidDao;
import com.dratatix.heb.zhidabustravel.model.db.DBUuidModel;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.ormlite.annotations.OrmLiteDao;

@EBean
public class UuidDaoImpl implements UuidDao {

    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<DBUuidModel, Integer> uuidDao;

    @Override
    public void addUuid(DBUuidModel uuidModel) {
        try {
            uuidDao.create(uuidModel);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<DBUuidModel> queryAllByName(String name) {
        List<DBUuidModel> uuidList = null;
        try {
            // The name is wrapped in % wildcards, so "12" becomes "%12%" and matches line_name
            // values such as "112" or "12A". A null name becomes the literal pattern "%null%", and
            // any % or _ inside the input also acts as a wildcard.
            uuidList = uuidDao.queryBuilder().where().like("line_name", "%" + name + "%").query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return uuidList;
    }

    @Override
    public List<DBUuidModel> queryAllById(String id) {
        List<DBUuidModel> uuidList = null;
        try {
            // The same substring search, applied to line_id: "7" becomes "%7%" and matches ids
            // such as "17" or "70".
            uuidList = uuidDao.queryBuilder().where().like("line_id", "%" + id + "%").query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return uuidList;
    }

    @Override
    public DBUuidModel queryOneByName(String name) {
        DBUuidModel uuid = null;
        try {
            // Unlike queryAllByName, this needs an exact line_name match and returns only the
            // first row, or null.
            uuid = uuidDao.queryBuilder().where().eq("line_name", name).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return uuid;
    }

    @Override
    public DBUuidModel queryOneById(String id) {
        DBUuidModel uuid = null;
        try {
            // An exact line_id match; only the first row is returned, or null when none matches or
            // the query fails.
            uuid = uuidDao.queryBuilder().where().eq("line_id", id).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return uuid;
    }

    @Override
    public void deleteAll() {
        try {
            // No where clause, so every stored row is removed.
            uuidDao.deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public DBUuidModel getOne() {
        DBUuidModel uuid = null;
        try {
            // With no condition or ordering, this returns whichever row the database yields first,
            // or null for an empty table.
            uuid = uuidDao.queryBuilder().queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return uuid;
    }

}
