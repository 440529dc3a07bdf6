/*
 * Completes UuidDaoImpl: init_ takes the shared DatabaseHelper from OpenHelperManager and stores
 * its DBUuidModel DAO in uuidDao. Each getInstance_ call builds a new object holding one helper
 * reference.
 */
package com.dratatix.heb.zhidabustravel.db.dao.impl;

import android.content.Context;
import android.util.Log;

import com.dratatix.heb.zhidabustravel.db.DatabaseHelper;
import com.dratatix.heb.zhidabustravel.model.db.DBUuidModel;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

public final class UuidDaoImpl_
    extends UuidDaoImpl
{

    private Context context_;
    private DatabaseHelper databaseHelper_;

    private UuidDaoImpl_(Context context) {
        context_ = context;
        init_();
    }

    public static UuidDaoImpl_ getInstance_(Context context) {
        return new UuidDaoImpl_(context);
    }

    private void init_() {
        databaseHelper_ = OpenHelperManager.getHelper(context_, DatabaseHelper.class);
        try {
            uuidDao = databaseHelper_.getDao(DBUuidModel.class);
        } catch (SQLException e) {
            // Only logged; uuidDao keeps its former value, null on first construction.
            Log.e("UuidDaoImpl_", "Could not create DAO uuidDao", e);
        }
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
        // Releasing after getHelper keeps the count above zero, so the open helper is reused and
        // the new context does not replace it.
        OpenHelperManager.releaseHelper();
    }

}
