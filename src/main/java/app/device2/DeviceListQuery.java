/*
 * Reads device rows for one prepared d0_2 query into a list of Device objects. All four mode
 * branches run the same code. Each opens a cursor from the DAO's database and the query, finds the
 * column positions by name, and builds one Device per row. The cursor is then closed and n() is
 * called on the query in finally. Only the query passed in decides which rows come back, so the
 * mode changes nothing in the result.
 */
package app.device2;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import n8.u_2;
import q1.d0_2;

/**
 * Typed, unlike the raw Callables beside it, so callers get ArrayList<Device> without a cast.
 */
public final class DeviceListQuery implements Callable<ArrayList<Device>> {
    public final int mode;
    public final DeviceDao dao;

    /**
     * Used by every branch, and n() is called on it at the end of each run.
     */
    public final d0_2 query;

    public DeviceListQuery(DeviceDao deviceDao, d0_2 query, int mode) {
        this.mode = mode;
        this.dao = deviceDao;
        this.query = query;
    }

    /**
     * Column positions are looked up by name once per call rather than fixed, so the row loop does
     * not depend on the order of the columns.
     */
    public final ArrayList queryAll() {

        switch (this.mode) {
            case 0: {
                // The cursor is opened outside the try, so close() and n() in finally run only
                // once a cursor exists.
                Cursor cursor = com.bumptech.glide.c_2.Z(dao.database, this.query);
                ArrayList arrayList;

                try {
                    int columnIndex = u_2.m(cursor, "address");
                    int columnIndex2 = u_2.m(cursor, "name");
                    int columnIndex3 = u_2.m(cursor, "ficrId");
                    int columnIndex4 = u_2.m(cursor, "manufacturer");
                    int columnIndex5 = u_2.m(cursor, "hand");
                    int columnIndex6 = u_2.m(cursor, "user");
                    int columnIndex7 = u_2.m(cursor, "currentCh1");
                    int columnIndex8 = u_2.m(cursor, "currentCh2");
                    int columnIndex9 = u_2.m(cursor, "currentCh3");
                    int columnIndex10 = u_2.m(cursor, "stimulationStart");
                    int columnIndex11 = u_2.m(cursor, "autoConnect");
                    int columnIndex12 = u_2.m(cursor, "handBind");
                    // Sized from the row count; no rows gives an empty list, not null.
                    arrayList = new ArrayList(cursor.getCount());

                    while (cursor.moveToNext()) {
                        String address = cursor.getString(columnIndex);
                        String name = cursor.getString(columnIndex2);
                        String ficrId = cursor.getString(columnIndex3);
                        int manufacturer = cursor.getInt(columnIndex4);
                        int hand = cursor.getInt(columnIndex5);
                        // Checked with isNull first, so a null user column stays null instead of
                        // going through getString.
                        String user = cursor.isNull(columnIndex6) ? null : cursor.getString(columnIndex6);
                        int currentCh1 = cursor.getInt(columnIndex7);
                        int currentCh2 = cursor.getInt(columnIndex8);
                        int currentCh3 = cursor.getInt(columnIndex9);
                        // Read with getLong because Device keeps stimulationStart as a long;
                        // getInt would cut it to 32 bits.
                        long stimulationStart = cursor.getLong(columnIndex10);
                        // Zero is false and any other int is true, so 1 and 5 both give true.
                        boolean isAutoConnect = cursor.getInt(columnIndex11) != 0;
                        Integer handBindValue;
                        // handBind has three outcomes: a null column gives null, 0 gives false,
                        // anything else gives true. Going through a nullable Integer keeps the
                        // null case apart from a stored 0.
                        if (cursor.isNull(columnIndex12)) {
                            handBindValue = null;
                        } else {
                            handBindValue = cursor.getInt(columnIndex12);
                        }
                        Boolean isHandBind = handBindValue == null ? null : Boolean.valueOf(handBindValue.intValue() != 0);
                        // Arguments must follow the Device constructor order, which has three
                        // Strings in a row and then runs of ints, so a swap among them would still
                        // compile.
                        arrayList.add(new Device(address, name, ficrId, manufacturer, hand, user, currentCh1, currentCh2, currentCh3, stimulationStart, isAutoConnect, isHandBind));
                    }
                }
                finally {
                    // Closes the cursor first and then calls n() on the query, whether the loop
                    // finished or threw.
                    cursor.close();
                    this.query.n();
                }
                // Reached only when the try finished; an exception while reading leaves through
                // finally without a list.
                return arrayList;
            }

            // Same mapping as mode 0; the rows differ only if the caller passed a different query
            // with this mode.
            case 1: {
                Cursor cursor = com.bumptech.glide.c_2.Z(dao.database, this.query);
                ArrayList arrayList;

                try {
                    int columnIndex = u_2.m(cursor, "address");
                    int columnIndex2 = u_2.m(cursor, "name");
                    int columnIndex3 = u_2.m(cursor, "ficrId");
                    int columnIndex4 = u_2.m(cursor, "manufacturer");
                    int columnIndex5 = u_2.m(cursor, "hand");
                    int columnIndex6 = u_2.m(cursor, "user");
                    int columnIndex7 = u_2.m(cursor, "currentCh1");
                    int columnIndex8 = u_2.m(cursor, "currentCh2");
                    int columnIndex9 = u_2.m(cursor, "currentCh3");
                    int columnIndex10 = u_2.m(cursor, "stimulationStart");
                    int columnIndex11 = u_2.m(cursor, "autoConnect");
                    int columnIndex12 = u_2.m(cursor, "handBind");
                    // Presizing only avoids regrowth; the loop still adds exactly one Device per
                    // row that moveToNext reaches.
                    arrayList = new ArrayList(cursor.getCount());

                    while (cursor.moveToNext()) {
                        String address = cursor.getString(columnIndex);
                        String name = cursor.getString(columnIndex2);
                        String ficrId = cursor.getString(columnIndex3);
                        int manufacturer = cursor.getInt(columnIndex4);
                        int hand = cursor.getInt(columnIndex5);
                        // Without the isNull test this field would never come out null, and Device
                        // equality and hashing treat null and a string differently.
                        String user = cursor.isNull(columnIndex6) ? null : cursor.getString(columnIndex6);
                        int currentCh1 = cursor.getInt(columnIndex7);
                        int currentCh2 = cursor.getInt(columnIndex8);
                        int currentCh3 = cursor.getInt(columnIndex9);
                        long stimulationStart = cursor.getLong(columnIndex10);
                        boolean isAutoConnect = cursor.getInt(columnIndex11) != 0;
                        Integer handBindValue;
                        if (cursor.isNull(columnIndex12)) {
                            handBindValue = null;
                        } else {
                            handBindValue = cursor.getInt(columnIndex12);
                        }
                        // A stored 2 would give Boolean true, the same as 1.
                        Boolean isHandBind = handBindValue == null ? null : Boolean.valueOf(handBindValue.intValue() != 0);
                        arrayList.add(new Device(address, name, ficrId, manufacturer, hand, user, currentCh1, currentCh2, currentCh3, stimulationStart, isAutoConnect, isHandBind));
                    }
                }
                finally {
                    // Runs on both normal return and exception, so the query's n() is never
                    // skipped once the cursor is open.
                    cursor.close();
                    this.query.n();
                }
                return arrayList;
            }

            // Identical again; keep all four branches in step if a column is added, since each
            // repeats the full mapping.
            case 2: {
                Cursor cursor = com.bumptech.glide.c_2.Z(dao.database, this.query);
                ArrayList arrayList;

                try {
                    int columnIndex = u_2.m(cursor, "address");
                    int columnIndex2 = u_2.m(cursor, "name");
                    int columnIndex3 = u_2.m(cursor, "ficrId");
                    int columnIndex4 = u_2.m(cursor, "manufacturer");
                    int columnIndex5 = u_2.m(cursor, "hand");
                    int columnIndex6 = u_2.m(cursor, "user");
                    int columnIndex7 = u_2.m(cursor, "currentCh1");
                    int columnIndex8 = u_2.m(cursor, "currentCh2");
                    int columnIndex9 = u_2.m(cursor, "currentCh3");
                    int columnIndex10 = u_2.m(cursor, "stimulationStart");
                    int columnIndex11 = u_2.m(cursor, "autoConnect");
                    int columnIndex12 = u_2.m(cursor, "handBind");
                    // A cursor with no rows leaves the loop at once, and this empty list is
                    // returned.
                    arrayList = new ArrayList(cursor.getCount());

                    while (cursor.moveToNext()) {
                        String address = cursor.getString(columnIndex);
                        String name = cursor.getString(columnIndex2);
                        String ficrId = cursor.getString(columnIndex3);
                        int manufacturer = cursor.getInt(columnIndex4);
                        int hand = cursor.getInt(columnIndex5);
                        String user = cursor.isNull(columnIndex6) ? null : cursor.getString(columnIndex6);
                        int currentCh1 = cursor.getInt(columnIndex7);
                        int currentCh2 = cursor.getInt(columnIndex8);
                        int currentCh3 = cursor.getInt(columnIndex9);
                        long stimulationStart = cursor.getLong(columnIndex10);
                        boolean isAutoConnect = cursor.getInt(columnIndex11) != 0;
                        Integer handBindValue;
                        if (cursor.isNull(columnIndex12)) {
                            handBindValue = null;
                        } else {
                            handBindValue = cursor.getInt(columnIndex12);
                        }
                        // Boolean.valueOf keeps the non-null case boxed, matching the Boolean
                        // field in Device.
                        Boolean isHandBind = handBindValue == null ? null : Boolean.valueOf(handBindValue.intValue() != 0);
                        arrayList.add(new Device(address, name, ficrId, manufacturer, hand, user, currentCh1, currentCh2, currentCh3, stimulationStart, isAutoConnect, isHandBind));
                    }
                }
                finally {
                    // The query's n() comes after close(), in the same order as the other
                    // branches.
                    cursor.close();
                    this.query.n();
                }
                return arrayList;
            }

            // Catches every mode other than 0, 1 and 2, including negative ones.
            default: {
                Cursor cursor = com.bumptech.glide.c_2.Z(dao.database, this.query);
                ArrayList arrayList;

                try {
                    int columnIndex = u_2.m(cursor, "address");
                    int columnIndex2 = u_2.m(cursor, "name");
                    int columnIndex3 = u_2.m(cursor, "ficrId");
                    int columnIndex4 = u_2.m(cursor, "manufacturer");
                    int columnIndex5 = u_2.m(cursor, "hand");
                    int columnIndex6 = u_2.m(cursor, "user");
                    int columnIndex7 = u_2.m(cursor, "currentCh1");
                    int columnIndex8 = u_2.m(cursor, "currentCh2");
                    int columnIndex9 = u_2.m(cursor, "currentCh3");
                    int columnIndex10 = u_2.m(cursor, "stimulationStart");
                    int columnIndex11 = u_2.m(cursor, "autoConnect");
                    int columnIndex12 = u_2.m(cursor, "handBind");
                    // Built fresh on each call, so lists returned from earlier calls are never
                    // changed by later ones.
                    arrayList = new ArrayList(cursor.getCount());

                    while (cursor.moveToNext()) {
                        String address = cursor.getString(columnIndex);
                        String name = cursor.getString(columnIndex2);
                        String ficrId = cursor.getString(columnIndex3);
                        int manufacturer = cursor.getInt(columnIndex4);
                        int hand = cursor.getInt(columnIndex5);
                        String user = cursor.isNull(columnIndex6) ? null : cursor.getString(columnIndex6);
                        int currentCh1 = cursor.getInt(columnIndex7);
                        int currentCh2 = cursor.getInt(columnIndex8);
                        int currentCh3 = cursor.getInt(columnIndex9);
                        long stimulationStart = cursor.getLong(columnIndex10);
                        boolean isAutoConnect = cursor.getInt(columnIndex11) != 0;
                        Integer handBindValue;
                        if (cursor.isNull(columnIndex12)) {
                            handBindValue = null;
                        } else {
                            handBindValue = cursor.getInt(columnIndex12);
                        }
                        // A null column gives a null Boolean here rather than false, which
                        // Device.equals treats as a different value.
                        Boolean isHandBind = handBindValue == null ? null : Boolean.valueOf(handBindValue.intValue() != 0);
                        arrayList.add(new Device(address, name, ficrId, manufacturer, hand, user, currentCh1, currentCh2, currentCh3, stimulationStart, isAutoConnect, isHandBind));
                    }
                }
                finally {
                    // Same cleanup order as the other branches.
                    cursor.close();
                    this.query.n();
                }
                return arrayList;
            }
        }
    }

    @Override
    public final ArrayList<Device> call() {
        // Every mode calls queryAll(), which switches on the mode again; any value outside 0 to 2
        // takes the default branch there.
        switch (this.mode) {
            case 0:
                return queryAll();
            case 1:
                return queryAll();
            case 2:
                return queryAll();
            default:
                return queryAll();
        }
    }
}
