/*
 * Subclass that gives HistoryDaoImpl its historyDao. It takes a DatabaseHelper from
 * OpenHelperManager for its Context and asks it for the DBHistoryModel Dao. Instances come only
 * from getInstance_, and rebind redoes that lookup for a new Context.
 */
package com.dratatix.heb.zhidabustravel.db.dao.impl;

import android.content.Context;
import android.util.Log;

import com.dratatix.heb.zhidabustravel.db.DatabaseHelper;
import com.dratatix.heb.zhidabustravel.model.db.DBHistoryModel;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

public final class HistoryDaoImpl_
    extends HistoryDaoImpl
{

    private Context context_;
    private DatabaseHelper databaseHelper_;

    private HistoryDaoImpl_(Context context) {
        context_ = context;
        init_();
    }

    public static HistoryDaoImpl_ getInstance_(Context context) {
        return new HistoryDaoImpl_(context);
    }

    /**
     * The form the processor's injections call; the root fragment plays no part.
     */
    public static HistoryDaoImpl_ getInstance_(Context context, Object rootFragment) {
        return new HistoryDaoImpl_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Logs a getDao failure instead of throwing, so historyDao keeps its previous value.
     */
    private void init_() {
        databaseHelper_ = OpenHelperManager.getHelper(context_, DatabaseHelper.class);
        try {
            historyDao = databaseHelper_.getDao(DBHistoryModel.class);
        } catch (SQLException e) {
            Log.e("HistoryDaoImpl_", "Could not create DAO historyDao", e);
        }
    }

}
