/*
 * Turns PBusHistoryDaoImpl into a working DAO: init_ takes the shared DatabaseHelper from
 * OpenHelperManager and stores its DBPBusHistoryModel DAO in the inherited historyDao field. Each
 * getInstance_ call builds a new object that holds its own reference to the helper.
 */
package com.dratatix.heb.zhidabustravel.db.dao.impl;

import android.content.Context;
import android.util.Log;

import com.dratatix.heb.zhidabustravel.db.DatabaseHelper;
import com.dratatix.heb.zhidabustravel.model.db.DBPBusHistoryModel;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

public final class PBusHistoryDaoImpl_
    extends PBusHistoryDaoImpl
{

    private Context context_;
    private DatabaseHelper databaseHelper_;

    private PBusHistoryDaoImpl_(Context context) {
        context_ = context;
        init_();
    }

    public static PBusHistoryDaoImpl_ getInstance_(Context context) {
        return new PBusHistoryDaoImpl_(context);
    }

    /**
     * The form the processor's injections call; the root fragment plays no part.
     */
    public static PBusHistoryDaoImpl_ getInstance_(Context context, Object rootFragment) {
        return new PBusHistoryDaoImpl_(context);
    }

    private void init_() {
        databaseHelper_ = OpenHelperManager.getHelper(context_, DatabaseHelper.class);
        try {
            historyDao = databaseHelper_.getDao(DBPBusHistoryModel.class);
        } catch (SQLException e) {
            Log.e("PBusHistoryDaoImpl_", "Could not create DAO historyDao", e);
        }
    }

    public void rebind(Context context) {
        // Releasing before re-acquiring can drop the reference count to zero, so the helper may be
        // closed and reopened for the new context.
        OpenHelperManager.releaseHelper();
        context_ = context;
        init_();
    }

}
