/*
 * Declares storage for DBUuidModel records: add, delete all, and look up by line name or line id,
 * each as a list or as one record; getOne takes no key.
 */
package com.dratatix.heb.zhidabustravel.db.dao;

import com.dratatix.heb.zhidabustravel.model.db.DBUuidModel;

import java.util.List;

public interface UuidDao {

	public void addUuid(DBUuidModel item);

	public List<DBUuidModel> queryAllByName(String lineName);

	public DBUuidModel queryOneByName(String lineName);

	public List<DBUuidModel> queryAllById(String lineId);

	public DBUuidModel queryOneById(String lineId);

	public DBUuidModel getOne();
	
	public void deleteAll();
}
