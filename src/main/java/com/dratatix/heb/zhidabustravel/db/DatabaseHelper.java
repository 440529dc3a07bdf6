/*
 * Opens the SQLite file Zhida.db through ORMLite and owns its schema. On first creation it builds
 * one table for each of nine model classes, and on a version change it drops all nine and builds
 * them again. SQL errors in either path are printed and not rethrown, so the caller sees no
 * failure.
 */
package com.dratatix.heb.zhidabustravel.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dratatix.heb.zhidabustravel.model.db.DBCollectModel;
import com.dratatix.heb.zhidabustravel.model.db.DBGongGaoModel;
import com.dratatix.heb.zhidabustravel.model.db.DBHistoryModel;
import com.dratatix.heb.zhidabustravel.model.db.DBLineHistoryModel;
import com.dratatix.heb.zhidabustravel.model.db.DBLineModel;
import com.dratatix.heb.zhidabustravel.model.db.DBNewsModel;
import com.dratatix.heb.zhidabustravel.model.db.DBPBusHistoryModel;
import com.dratatix.heb.zhidabustravel.model.db.DBStationHistoryModel;
import com.dratatix.heb.zhidabustravel.model.db.DBUuidModel;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private final static String DATABASE_NAME = "Zhida.db";
	/**
	 * Raising this number makes the platform call onUpgrade on the next open, which deletes every
	 * stored row in these tables.
	 */
	private final static int DATABASE_VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			// If one createTable throws, the tables after it in this list are not created, because
			// the catch ends the whole block.
			TableUtils.createTable(connectionSource, DBHistoryModel.class);
			TableUtils.createTable(connectionSource, DBCollectModel.class);
			TableUtils.createTable(connectionSource, DBNewsModel.class);
			TableUtils.createTable(connectionSource, DBUuidModel.class);
			TableUtils.createTable(connectionSource, DBLineModel.class);
			TableUtils.createTable(connectionSource, DBPBusHistoryModel.class);
			TableUtils.createTable(connectionSource, DBLineHistoryModel.class);
			TableUtils.createTable(connectionSource, DBStationHistoryModel.class);
			TableUtils.createTable(connectionSource, DBGongGaoModel.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion,
			int newVersion) {
		try {
			// The true argument tells ORMLite to ignore errors, so dropping a table that does not
			// exist does not stop the rest.
			TableUtils.dropTable(connectionSource, DBHistoryModel.class, true);
			TableUtils.dropTable(connectionSource, DBCollectModel.class, true);
			TableUtils.dropTable(connectionSource, DBNewsModel.class, true);
			TableUtils.dropTable(connectionSource, DBUuidModel.class, true);
			TableUtils.dropTable(connectionSource, DBLineModel.class, true);
			TableUtils.dropTable(connectionSource, DBPBusHistoryModel.class, true);
			TableUtils.dropTable(connectionSource, DBLineHistoryModel.class, true);
			TableUtils.dropTable(connectionSource, DBStationHistoryModel.class, true);
			TableUtils.dropTable(connectionSource, DBGongGaoModel.class, true);
			// oldVersion and newVersion are ignored, so any upgrade ends with empty tables in the
			// current model layout.
			onCreate(database, connectionSource);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
