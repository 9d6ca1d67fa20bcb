/*
 * Writes an int for the device at an address through the DAO's intQuery. The value goes to W with
 * 1 and the address to w with 2. The statement runs between c() and l(), with q() after success,
 * and g() returns the statement last.
 */
package app.device2;

import java.util.concurrent.Callable;

import a7.k_2;
import j.d_2;
import q1.y_2;
import u1.h_2;

public final class DeviceIntUpdate implements Callable {
    public final DeviceDao dao;
    public final int value;

    public final String address;

    public DeviceIntUpdate(DeviceDao deviceDao, int value, String address) {
        this.dao = deviceDao;
        this.value = value;
        this.address = address;
    }

    @Override
    public final Object call() {

        DeviceDao dao = this.dao;
        d_2 query = dao.intQuery;
        y_2 database = dao.database;
        // Taken outside both try blocks; the inner finally calls l() before the outer finally
        // hands the statement to g().
        h_2 statement = query.c();

        statement.W(this.value, 1);
        statement.w(2, this.address);
        try {
            database.c();

            try {
                statement.C();
                database.q();
            }
            finally {
                database.l();
            }
        }
        finally {
            query.g(statement);
        }
        return k_2.a;
    }
}
