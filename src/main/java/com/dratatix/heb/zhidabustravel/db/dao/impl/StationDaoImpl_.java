/*
 * Completes StationDaoImpl: init_ takes the shared DatabaseHelper from OpenHelperManager and
 * stores its DBStationModel DAO in stationDao. Each getInstance_ call makes a new object with its
 * own helper reference.
 */
package com.dratatix.heb.zhidabustravel.db.dao.impl;

import android.content.Context;
import android.util.Log;

import com.dratatix.heb.zhidabustravel.db.DatabaseHelper;
import com.dratatix.heb.zhidabustravel.model.db.DBStationModel;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

public final class StationDaoImpl_
    extends StationDaoImpl
{

    private Context context_;
    private DatabaseHelper databaseHelper_;

    private StationDaoImpl_(Context context) {
        context_ = context;
        init_();
    }

    public static StationDaoImpl_ getInstance_(Context context) {
        return new StationDaoImpl_(context);
    }

    private void init_() {
        databaseHelper_ = OpenHelperManager.getHelper(context_, DatabaseHelper.class);
        try {
            stationDao = databaseHelper_.getDao(DBStationModel.class);
        } catch (SQLException e) {
            Log.e("StationDaoImpl_", "Could not create DAO stationDao", e);
        }
    }

    public void rebind(Context context) {
        // The release comes before the new getHelper, so if this was the last reference the helper
        // is closed and a fresh one opened with the given context.
        OpenHelperManager.releaseHelper();
        context_ = context;
        init_();
    }

}
