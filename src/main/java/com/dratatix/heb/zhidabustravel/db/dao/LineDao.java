/*
 * Declares adding DBLineModel records and looking them up by bdId, by uuid, or by name and
 * direction.
 */
package com.dratatix.heb.zhidabustravel.db.dao;

import com.dratatix.heb.zhidabustravel.model.db.DBLineModel;

import java.util.List;

public interface LineDao {

	public void addLine(DBLineModel item);

	public DBLineModel queryByBdid(String bdId);

	public List<DBLineModel> queryByName(String lineName, String lineDirection);

	/**
	 * Direction is an int here but a String in queryByName.
	 */
	public DBLineModel queryByUuidAndDirection(String uuid, int lineDirection);

	public List<DBLineModel> queryByUuid(String uuid);
}
