/*
 * Subclass that supplies CollectDaoImpl with its collectDao. Each instance takes a DatabaseHelper
 * from OpenHelperManager for its Context and asks it for the DBCollectModel Dao. Instances come
 * only from getInstance_, and rebind runs the same lookup again for a new Context.
 */
package com.dratatix.heb.zhidabustravel.db.dao.impl;

import android.content.Context;
import android.util.Log;

import com.dratatix.heb.zhidabustravel.db.DatabaseHelper;
import com.dratatix.heb.zhidabustravel.model.db.DBCollectModel;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

public final class CollectDaoImpl_
    extends CollectDaoImpl
{

    private Context context_;
    private DatabaseHelper databaseHelper_;

    private CollectDaoImpl_(Context context) {
        context_ = context;
        init_();
    }

    public static CollectDaoImpl_ getInstance_(Context context) {
        return new CollectDaoImpl_(context);
    }

    /**
     * The form the processor's injections call; the root fragment plays no part.
     */
    public static CollectDaoImpl_ getInstance_(Context context, Object rootFragment) {
        return new CollectDaoImpl_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    /**
     * If getDao throws, the error is logged and collectDao keeps its previous value, so every
     * inherited method then works against that value.
     */
    private void init_() {
        databaseHelper_ = OpenHelperManager.getHelper(context_, DatabaseHelper.class);
        try {
            collectDao = databaseHelper_.getDao(DBCollectModel.class);
        } catch (SQLException e) {
            Log.e("CollectDaoImpl_", "Could not create DAO collectDao", e);
        }
    }

}
