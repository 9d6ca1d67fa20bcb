/*
 * Writes a String value for the device at an address through the DAO's stringQuery. Both strings
 * go to w, the value with 1 and the address with 2. The statement runs between c() and l(), with
 * q() after success.
 */
package app.device2;

import java.util.concurrent.Callable;

import a7.k_2;
import j.d_2;
import q1.y_2;
import u1.h_2;

public final class DeviceStringUpdate implements Callable {
    public final DeviceDao dao;
    public final String value;
    public final String address;

    public DeviceStringUpdate(DeviceDao deviceDao, String value, String address) {
        this.dao = deviceDao;
        this.value = value;
        this.address = address;
    }

    @Override
    public final Object call() {

        DeviceDao dao = this.dao;
        d_2 query = dao.stringQuery;
        y_2 database = dao.database;

        // Given back to stringQuery through g() in the outer finally, after l() has run.
        h_2 statement = query.c();
        statement.w(1, this.value);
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
