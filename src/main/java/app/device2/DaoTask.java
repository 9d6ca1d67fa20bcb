/*
 * Runs one database job, picked by mode, on the DAO object and argument the constructor received.
 * call() sends modes 3, 5 and 8 to queryRows, which reads cursor rows into an ArrayList, and every
 * other mode to execute, which writes the argument and returns k_2.a. Target and argument are cast
 * inside each branch, so their runtime types must fit the mode or a ClassCastException is thrown.
 * The three final fields are the only state, and each branch reads them without changing anything.
 */
package app.device2;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import a7.k_2;
import converters.AppComponent;
import j.d_2;
import n8.u_2;
import q1.d0_2;
import q1.g_2;
import q1.y_2;
import u1.h_2;

/**
 * This is a raw Callable: call() returns either an ArrayList of rows or the constant k_2.a, so a
 * caller must know the mode to cast the result.
 */
public final class DaoTask implements Callable {
    /**
     * Selects both the DAO type expected in target and the work done; 3, 5 and 8 read, the others
     * write.
     */
    public final int mode;
    public final Object target;
    /**
     * For reading modes this is the d0_2 query; for writing modes it is the row object to insert,
     * or the address String in mode 1.
     */
    public final Object argument;

    public DaoTask(Object target, int mode, Object argument) {
        this.mode = mode;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Each branch opens a cursor from the DAO's database and the d0_2 argument, looks up column
     * positions by name once, then builds one object per row; a query with no rows gives an empty
     * list.
     */
    public final ArrayList queryRows() {
        switch (this.mode) {
            case 3:
                // Mode 3 expects a StimulationDao target, and its rows become PulseParameters.
                Cursor cursor = com.bumptech.glide.c_2.Z(((StimulationDao) this.target).database, (d0_2) this.argument);

                try {
                    int columnIndex = u_2.m(cursor, "address");
                    int columnIndex2 = u_2.m(cursor, "enable");
                    int count = u_2.m(cursor, "count");
                    int columnIndex4 = u_2.m(cursor, "space");
                    int columnIndex5 = u_2.m(cursor, "width");
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {

                        String string = cursor.getString(columnIndex);
                        // A stored 0 gives false and any other int gives true, so 2 reads as
                        // enabled.
                        boolean enabled = false;
                        if (cursor.getInt(columnIndex2) != 0) {
                            enabled = true;
                        }
                        // The count column is read as raw bytes here, not as an int.
                        byte[] blob = cursor.getBlob(count);
                        int space = cursor.getInt(columnIndex4);
                        int width = cursor.getInt(columnIndex5);
                        arrayList.add(new PulseParameters(string, enabled, blob, space, width));
                    }
                    return arrayList;
                }
                finally {
                    // Runs even if reading throws: the cursor is closed first, then n() is called
                    // on the query argument.
                    cursor.close();
                    ((d0_2) this.argument).n();
                }

            case 5:
                // Mode 5 expects a HandDao; leftHand and rightHand are stored as strings and
                // turned into int arrays.
                cursor = com.bumptech.glide.c_2.Z(((HandDao) this.target).database, (d0_2) this.argument);

                try {
                    int columnIndex6 = u_2.m(cursor, "address");
                    int columnIndex7 = u_2.m(cursor, "leftHand");
                    int columnIndex8 = u_2.m(cursor, "rightHand");
                    ArrayList arrayList2 = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String string2 = cursor.getString(columnIndex6);
                        String string3 = cursor.getString(columnIndex7);

                        ((HandDao) this.target).converters.getClass();
                        // The getClass() call above has no use for its result except that it
                        // throws NullPointerException when converters is null; toIntArray itself
                        // is called statically.
                        int[] areaBounds = AppComponent.toIntArray(string3);

                        String string4 = cursor.getString(columnIndex8);
                        ((HandDao) this.target).converters.getClass();
                        int[] bounds = AppComponent.toIntArray(string4);

                        arrayList2.add(new StimDefaults(string2, areaBounds, bounds));
                    }
                    return arrayList2;
                }
                finally {
                    cursor.close();
                    ((d0_2) this.argument).n();
                }

            default:
                // Reached by mode 8 through call(); target is a MultiTypeProvider whose first
                // member is cast to y_2 and used as the database.
                cursor = com.bumptech.glide.c_2.Z((y_2) ((MultiTypeProvider) this.target).first, (d0_2) this.argument);
                try {
                    int columnIndex9 = u_2.m(cursor, "address");
                    int columnIndex10 = u_2.m(cursor, "enable");
                    int columnIndex11 = u_2.m(cursor, "amplitude");
                    int columnIndex12 = u_2.m(cursor, "count");
                    int columnIndex13 = u_2.m(cursor, "space");
                    int columnIndex14 = u_2.m(cursor, "width");
                    int columnIndex15 = u_2.m(cursor, "sequence");
                    ArrayList arrayList2 = new ArrayList(cursor.getCount());

                    while (cursor.moveToNext()) {
                        String string4 = cursor.getString(columnIndex9);
                        boolean sequence = false;
                        // Every column after address is turned into a boolean by testing for
                        // nonzero, including amplitude, count, space and width.
                        boolean enabled = cursor.getInt(columnIndex10) != 0;
                        boolean amplitude = cursor.getInt(columnIndex11) != 0;
                        boolean countFlag = cursor.getInt(columnIndex12) != 0;
                        boolean space = cursor.getInt(columnIndex13) != 0;
                        boolean width = cursor.getInt(columnIndex14) != 0;
                        if (cursor.getInt(columnIndex15) != 0) {
                            sequence = true;
                        }

                        arrayList2.add(new PulseRecord(string4, enabled, amplitude, countFlag, space, width, sequence));
                    }
                    return arrayList2;
                }
                finally {
                    cursor.close();
                    ((d0_2) this.argument).n();
                }


        }
    }

    /**
     * Each write branch keeps the same order: c() on the database, the write, q() only if the
     * write returned normally, and l() in finally so it also runs on failure. The return is always
     * k_2.a.
     */
    public final k_2 execute() {
        switch (this.mode) {
            case 0: {
                y_2 database = ((DeviceDao) this.target).database;
                // Holds the same reference as database; it is used only for the closing l().
                y_2 transactionDatabase = ((DeviceDao) this.target).database;

                database.c();
                try {
                    ((DeviceDao) this.target).insertAdapter.i((Device) this.argument);
                    ((DeviceDao) this.target).database.q();
                    return k_2.a;
                }
                finally {
                    transactionDatabase.l();
                }
            }

            case 1: {
                // Mode 1 deletes by the String address in argument, using deleteQuery instead of
                // an insert adapter.
                d_2 deleteQuery = ((DeviceDao) this.target).deleteQuery;
                d_2 releaseQuery = ((DeviceDao) this.target).deleteQuery;


                // The statement comes from deleteQuery and goes back to it through g() in the
                // outer finally, which runs after the inner l().
                h_2 statement = deleteQuery.c();
                // If argument is not a String, this cast fails before any database call.
                statement.w(1, (String) this.argument);

                try {
                    ((DeviceDao) this.target).database.c();
                    try {
                        statement.C();
                        ((DeviceDao) this.target).database.q();
                        return k_2.a;
                    }
                    finally {
                        ((DeviceDao) this.target).database.l();
                    }
                }
                finally {
                    releaseQuery.g(statement);
                }
            }
            // Mode 2 inserts a PulseParameters through the StimulationDao adapter.
            case 2: {
                y_2 database = ((StimulationDao) this.target).database;
                y_2 transactionDatabase = ((StimulationDao) this.target).database;


                database.c();
                try {
                    ((StimulationDao) this.target).insertAdapter.i((PulseParameters) this.argument);
                    ((StimulationDao) this.target).database.q();
                    return k_2.a;
                }
                finally {
                    transactionDatabase.l();
                }
            }

            // Mode 4 inserts a StimDefaults through the HandDao adapter.
            case 4: {
                y_2 database = ((HandDao) this.target).database;
                y_2 transactionDatabase = ((HandDao) this.target).database;

                database.c();
                try {
                    ((HandDao) this.target).insertAdapter.i((StimDefaults) this.argument);
                    ((HandDao) this.target).database.q();
                    return k_2.a;
                }
                finally {
                    transactionDatabase.l();
                }
            }

            // Mode 6 inserts a StimSettings through the ChannelDao adapter.
            case 6: {
                y_2 database = ((ChannelDao) this.target).database;
                y_2 transactionDatabase = ((ChannelDao) this.target).database;

                database.c();
                try {
                    ((ChannelDao) this.target).insertAdapter.i((StimSettings) this.argument);
                    ((ChannelDao) this.target).database.q();
                    return k_2.a;
                }
                finally {
                    transactionDatabase.l();
                }
            }

            // Mode 7 uses the MultiTypeProvider pair: first as the database, second cast to g_2 as
            // the insert adapter for a PulseRecord.
            case 7: {
                MultiTypeProvider provider = (MultiTypeProvider) this.target;

                ((y_2) provider.first).c();
                try {
                    ((g_2) ((MultiTypeProvider) this.target).second).i((PulseRecord) this.argument);
                    ((y_2) ((MultiTypeProvider) this.target).first).q();
                    return k_2.a;
                }
                finally {
                    ((y_2) provider.first).l();
                }
            }

            // call() reaches this for any mode below 0 or above 8, which must then carry a
            // SettingsDao and a SettingsRecord.
            default: {
                y_2 database = ((SettingsDao) this.target).database;
                y_2 transactionDatabase = ((SettingsDao) this.target).database;

                database.c();
                try {
                    ((SettingsDao) this.target).insertAdapter.i((SettingsRecord) this.argument);
                    ((SettingsDao) this.target).database.q();
                    return k_2.a;
                }
                finally {
                    transactionDatabase.l();
                }
            }

        }
    }

    @Override
    public final Object call() {
        k_2 unit = k_2.a;
        // For writing modes the value returned by execute() is dropped and the local k_2.a is
        // returned instead, which is the same constant.
        switch (this.mode) {
            case 0:
                execute();
                return unit;
            case 1:
                execute();
                return unit;
            case 2:
                execute();
                return unit;
            case 3:
                return queryRows();
            case 4:
                execute();
                return unit;
            case 5:
                return queryRows();
            case 6:
                execute();
                return unit;
            case 7:
                execute();
                return unit;
            case 8:
                return queryRows();
            default:
                execute();
                return unit;
        }
    }
}
