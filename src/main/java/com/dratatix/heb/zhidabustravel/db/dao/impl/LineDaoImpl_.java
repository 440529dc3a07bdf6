/*
 * Subclass that sets LineDaoImpl's lineDao. It gets a DatabaseHelper from OpenHelperManager for
 * its Context and asks it for the DBLineModel Dao. getInstance_ creates each instance, and rebind
 * swaps in a new Context and runs the lookup again.
 */
package com.dratatix.heb.zhidabustravel.db.dao.impl;

import android.content.Context;
import android.util.Log;

import com.dratatix.heb.zhidabustravel.db.DatabaseHelper;
import com.dratatix.heb.zhidabustravel.model.db.DBLineModel;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

public final class LineDaoImpl_
    extends LineDaoImpl
{

    private Context context_;
    private DatabaseHelper databaseHelper_;

    private LineDaoImpl_(Context context) {
        context_ = context;
        init_();
    }

    public static LineDaoImpl_ getInstance_(Context context) {
        return new LineDaoImpl_(context);
    }

    /**
     * The form the processor's injections call; the root fragment plays no part.
     */
    public static LineDaoImpl_ getInstance_(Context context, Object rootFragment) {
        return new LineDaoImpl_(context);
    }

    public void rebind(Context context) {
        // Returns one earlier getHelper acquisition to OpenHelperManager before init_ takes a new
        // one, so a rebind leaves the manager's use count where it was.
        OpenHelperManager.releaseHelper();
        context_ = context;
        init_();
    }

    /**
     * A getDao failure is logged, and lineDao keeps its earlier value.
     */
    private void init_() {
        databaseHelper_ = OpenHelperManager.getHelper(context_, DatabaseHelper.class);
        try {
            lineDao = databaseHelper_.getDao(DBLineModel.class);
        } catch (SQLException e) {
            Log.e("LineDaoImpl_", "Could not create DAO lineDao", e);
        }
    }

}
