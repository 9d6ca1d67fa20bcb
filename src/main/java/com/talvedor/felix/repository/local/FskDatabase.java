/*
 * Declares the database with six abstract DAO accessors, one shared instance taken from a lazy
 * provider when the class loads, and alias getters that forward to those accessors. It also
 * records the database handed over on open, starts its table tracking, and can empty the listed
 * tables.
 */
package com.talvedor.felix.repository.local;

import androidx.sqlite.db.SupportSQLiteDatabase;

import app.dispatch.SingletonProvider;

import lazy.LazyValue2;

import app.device2.ChannelDao;
import app.device2.DeviceDao;
import app.device2.HandDao;
import app.device2.MultiTypeProvider;
import app.device2.SettingsDao;
import app.device2.StimulationDao;

public abstract class FskDatabase extends q1.y_2 {

    // Lazily initialized shared value
    public static final LazyValue2 database = new LazyValue2(SingletonProvider.database);

    public abstract SettingsDao userDao();

    public abstract DeviceDao stimSettingsDao();

    public abstract MultiTypeProvider stimDefaultsDao();

    public abstract ChannelDao handStimConfigDao();

    public abstract HandDao stoConfigDao();

    public abstract StimulationDao pulseParameterDao();

    // ---- The one database and the names its callers use ----

    public static final FskDatabase instance = (FskDatabase) database.getValue();

    /**
     * Same object as instance; static fields initialize in declaration order, so database is
     * already set when instance reads its value.
     */
    public static final FskDatabase INSTANCE = instance;

    public DeviceDao deviceDao() {
        return stimSettingsDao();
    }

    public SettingsDao settingsDao() {
        return userDao();
    }

    public MultiTypeProvider multiTypeProvider() {
        return stimDefaultsDao();
    }

    /** What the open helper's delegate does on open: the database is in use and its table tracker starts. */
    public void opened(SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
    }

    @Override
    public void clearAllTables() {
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        // Rows are deleted table by table, so the tables and schema remain; a table not in this
        // list keeps its rows.
        for (String table : util.MigrationCallback.TABLES) {
            db.execSQL("DELETE FROM `" + table + "`");
        }
    }
}
