/*
 * Declares adding a DBStationModel record and finding one by station name.
 */
package com.dratatix.heb.zhidabustravel.db.dao;

import com.dratatix.heb.zhidabustravel.model.db.DBStationModel;

public interface StationDao {

	public void addStation(DBStationModel item);

	public DBStationModel queryByName(String stationName);
}
