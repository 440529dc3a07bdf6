/*
 * Declares the storage operations for DBCollectModel records: adding, deleting one by int id or
 * all, listing all or by user id and type, and finding one by line name, station name or a set of
 * address fields.
 */
package com.dratatix.heb.zhidabustravel.db.dao;

import com.dratatix.heb.zhidabustravel.model.db.DBCollectModel;

import java.util.List;

public interface CollectDao {

	public void addCollect(DBCollectModel item);

	public List<DBCollectModel> queryByUserId(String uuId);

	public List<DBCollectModel> queryByType(int type, String uuId);

	public void deleteAll();

	public void deleteById(int id);

	public List<DBCollectModel> queryAll();

	public DBCollectModel queryByLineName(String lineName);

	public DBCollectModel queryByStationName(String stationName);

	public DBCollectModel queryByAddress(String addressName,
			String destination, String stationName, String searchLineName, String uuId);
}
