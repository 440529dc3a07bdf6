/*
 * Subclass that fills NewsDaoImpl's newsDao. It gets a DatabaseHelper from OpenHelperManager for
 * its Context and asks it for the DBNewsModel Dao. getInstance_ makes each instance, and rebind
 * repeats the setup for another Context.
 */
package com.dratatix.heb.zhidabustravel.db.dao.impl;

import android.content.Context;
import android.util.Log;

import com.dratatix.heb.zhidabustravel.db.DatabaseHelper;
import com.dratatix.heb.zhidabustravel.model.db.DBNewsModel;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

public final class NewsDaoImpl_
    extends NewsDaoImpl
{

    private Context context_;
    private DatabaseHelper databaseHelper_;

    private NewsDaoImpl_(Context context) {
        context_ = context;
        init_();
    }

    public static NewsDaoImpl_ getInstance_(Context context) {
        return new NewsDaoImpl_(context);
    }

    /**
     * The form the processor's injections call; the root fragment plays no part.
     */
    public static NewsDaoImpl_ getInstance_(Context context, Object rootFragment) {
        return new NewsDaoImpl_(context);
    }

    public void rebind(Context context) {
        // Gives back one earlier helper acquisition before init_ takes a new one, so across a
        // rebind the manager's use count ends where it began.
        OpenHelperManager.releaseHelper();
        context_ = context;
        init_();
    }

    /**
     * A getDao failure is logged rather than thrown, and newsDao keeps its previous value.
     */
    private void init_() {
        databaseHelper_ = OpenHelperManager.getHelper(context_, DatabaseHelper.class);
        try {
            newsDao = databaseHelper_.getDao(DBNewsModel.class);
        } catch (SQLException e) {
            Log.e("NewsDaoImpl_", "Could not create DAO newsDao", e);
        }
    }

}
