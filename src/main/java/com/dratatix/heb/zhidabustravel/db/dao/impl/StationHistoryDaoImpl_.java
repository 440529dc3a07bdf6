/*
 * Supplies StationHistoryDaoImpl with its DAO: init_ takes the shared DatabaseHelper from
 * OpenHelperManager and stores its DBStationHistoryModel DAO in historyDao. Both getInstance_
 * forms create a new object that adds a helper reference.
 */
package com.dratatix.heb.zhidabustravel.db.dao.impl;

import android.content.Context;
import android.util.Log;

import com.dratatix.heb.zhidabustravel.db.DatabaseHelper;
import com.dratatix.heb.zhidabustravel.model.db.DBStationHistoryModel;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

public final class StationHistoryDaoImpl_
    extends StationHistoryDaoImpl
{

    private Context context_;
    private DatabaseHelper databaseHelper_;

    private StationHistoryDaoImpl_(Context context) {
        context_ = context;
        init_();
    }

    public static StationHistoryDaoImpl_ getInstance_(Context context) {
        return new StationHistoryDaoImpl_(context);
    }

    /**
     * The form the processor's injections call; the root fragment plays no part.
     */
    public static StationHistoryDaoImpl_ getInstance_(Context context, Object rootFragment) {
        return new StationHistoryDaoImpl_(context);
    }

    private void init_() {
        databaseHelper_ = OpenHelperManager.getHelper(context_, DatabaseHelper.class);
        try {
            historyDao = databaseHelper_.getDao(DBStationHistoryModel.class);
        } catch (SQLException e) {
            // Only logged, so historyDao keeps its former value, null on first construction.
            Log.e("StationHistoryDaoImpl_", "Could not create DAO historyDao", e);
        }
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
        // Acquiring before releasing keeps the count above zero, so OpenHelperManager hands back
        // the already open helper and the new context has no effect on which database is used.
        OpenHelperManager.releaseHelper();
    }

}
