/*
 * Subclass that provides LineHistoryDaoImpl's historyDao. It gets a DatabaseHelper from
 * OpenHelperManager for its Context and asks it for the DBLineHistoryModel Dao. Instances come
 * from getInstance_, and rebind points the instance at a new Context.
 */
package com.dratatix.heb.zhidabustravel.db.dao.impl;

import android.content.Context;
import android.util.Log;

import com.dratatix.heb.zhidabustravel.db.DatabaseHelper;
import com.dratatix.heb.zhidabustravel.model.db.DBLineHistoryModel;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

public final class LineHistoryDaoImpl_
    extends LineHistoryDaoImpl
{

    private Context context_;
    private DatabaseHelper databaseHelper_;

    private LineHistoryDaoImpl_(Context context) {
        context_ = context;
        init_();
    }

    public static LineHistoryDaoImpl_ getInstance_(Context context) {
        return new LineHistoryDaoImpl_(context);
    }

    /**
     * The form the processor's injections call; the root fragment plays no part.
     */
    public static LineHistoryDaoImpl_ getInstance_(Context context, Object rootFragment) {
        return new LineHistoryDaoImpl_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
        // Running init_ first means the new getHelper is taken before one earlier acquisition is
        // given back. The manager's use count therefore stays above zero during the swap, and the
        // shared helper is not closed in between.
        OpenHelperManager.releaseHelper();
    }

    /**
     * A getDao failure is logged, and historyDao keeps whatever it held before.
     */
    private void init_() {
        databaseHelper_ = OpenHelperManager.getHelper(context_, DatabaseHelper.class);
        try {
            historyDao = databaseHelper_.getDao(DBLineHistoryModel.class);
        } catch (SQLException e) {
            Log.e("LineHistoryDaoImpl_", "Could not create DAO historyDao", e);
        }
    }

}
