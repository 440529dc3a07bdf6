/*
 * Stores and reads collected entries (DBCollectModel rows) through the OrmLite Dao in collectDao,
 * which the subclass sets before any method can run. The single-row lookups work in memory.
 * queryByUserId loads one user's rows newest first, queryByType keeps those of one collect type,
 * and queryByAddress, queryByLineName and queryByStationName scan that list for a field match.
 * Every method catches SQLException, prints it and carries on, so a failed call leaves the table
 * unchanged, or returns null or an empty list, and never throws the exception.
 */
package com.dratatix.heb.zhidabustravel.db.dao.impl;

import com.dratatix.heb.zhidabustravel.db.DatabaseHelper;
import com.dratatix.heb.zhidabustravel.db.dao.CollectDao;
import com.dratatix.heb.zhidabustravel.model.db.CollectLineModel;
import com.dratatix.heb.zhidabustravel.model.db.DBCollectModel;
import com.dratatix.heb.zhidabustravel.model.db.RouteLineData;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.ormlite.annotations.OrmLiteDao;

@EBean
public class CollectDaoImpl implements CollectDao {
	/**
	 * Set by the subclass's init_ through DatabaseHelper.getDao; if that call throws, the field
	 * keeps its old value, which is null the first time.
	 */
	@OrmLiteDao(helper = DatabaseHelper.class)
	Dao<DBCollectModel, Integer> collectDao;

	@Override
	public void addCollect(DBCollectModel collect) {
		try {
			collectDao.create(collect);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public List<DBCollectModel> queryAll() {
		// Stays null when the query throws, so callers must check for null; sorting create_time
		// descending puts the newest row first.
		List<DBCollectModel> colle = null;
		try {
			colle = collectDao.queryBuilder().orderBy("create_time", false).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return colle;
	}

	@Override
	public void deleteAll() {
		try {
			DeleteBuilder<DBCollectModel, Integer> db = collectDao.deleteBuilder();
			db.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void deleteById(int id) {
		try {
			DeleteBuilder<DBCollectModel, Integer> db = collectDao.deleteBuilder();
			// Narrows the delete to the row whose id column equals id; without this where clause
			// the builder would delete every row, as deleteAll does.
			db.where().eq("id", id);
			db.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public DBCollectModel queryByAddress(String start, String end, String type, String title,String userId) {
		// Starts as a new, empty model, so a miss returns this object rather than null, and
		// callers must look at its fields to tell a hit from a miss.
		DBCollectModel collect = new DBCollectModel();
		List<DBCollectModel> list = queryByType(11,userId);
		for (int i = 0; i < list.size(); i++) {
			RouteLineData routeLineData = list.get(i).getData();
			// The loop does not stop at a match, so when several rows agree on start, end, type
			// and title, the last one wins; with the list newest first, that is the oldest such
			// row.
			if (routeLineData.start.equals(start) && routeLineData.end.equals(end) && routeLineData.type.equals(type) && routeLineData.title.equals(title)) {
				collect = list.get(i);
			}
		}
		return collect;
	}

	@Override
	public DBCollectModel queryByLineName(String lineName) {
		DBCollectModel collect = new DBCollectModel();
		// The lookup does not take the caller's user: it reads only rows saved under the user id
		// "nouserid" with collect type 22.
		List<DBCollectModel> list = queryByType(22,"nouserid");
		for (int i = 0; i < list.size(); i++) {
			CollectLineModel collectLineModel = list.get(i).getLineDatas();
			if (collectLineModel.lineName.equals(lineName)) {
				collect = list.get(i);
			}
		}
		return collect;
	}

	@Override
	public DBCollectModel queryByStationName(String stationName) {
		DBCollectModel collect = new DBCollectModel();
		// Same scheme as queryByLineName but with collect type 33, matching on stationName, and
		// again the last match in the newest-first list is returned.
		List<DBCollectModel> list = queryByType(33,"nouserid");
		for (int i = 0; i < list.size(); i++) {
			CollectLineModel workline = list.get(i).getLineDatas();
			if (workline.stationName.equals(stationName)) {
				collect = list.get(i);
			}
		}
		return collect;
	}

	@Override
	public List<DBCollectModel> queryByType(int collectType, String userId) {
		// The filter runs in Java over all of the user's rows, and adding them in list order keeps
		// the newest-first order from queryByUserId.
		List<DBCollectModel> typeList = new ArrayList<>();
		List<DBCollectModel> list = queryByUserId(userId);
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getCollectType() == collectType) {
				typeList.add(list.get(i));
			}
		}
		return typeList;
	}

	@Override
	public List<DBCollectModel> queryByUserId(String userId) {
		// Unlike queryAll, a failed query leaves this empty list as the result, not null, so
		// queryByType and the scans above can loop without a null check.
		List<DBCollectModel> modelList = new ArrayList<>();
		try {
			QueryBuilder<DBCollectModel, Integer> qb = collectDao.queryBuilder();
			Where<DBCollectModel, Integer> where = qb.where();
			where.eq("user_id", userId);
			qb.orderBy("create_time", false);
			modelList = qb.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return modelList;
	}
}
