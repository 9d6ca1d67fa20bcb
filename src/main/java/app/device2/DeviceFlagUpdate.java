/*
 * Writes one boolean column, picked by mode, for the device at a given address. The flag becomes 1
 * or 0 and is passed with the address to a statement from one of the DAO's query objects. The
 * statement runs between the database's c() and l() calls, with q() only after it succeeds. Mode 0
 * uses autoConnectQuery, and any other mode uses handBindQuery.
 */
package app.device2;

import java.util.concurrent.Callable;

import a7.k_2;
import j.d_2;
import q1.y_2;
import u1.h_2;

public final class DeviceFlagUpdate implements Callable {
    public final int mode;
    public final DeviceDao dao;
    public final boolean flag;
    public final String value;

    public DeviceFlagUpdate(DeviceDao deviceDao, boolean flag, String value, int mode) {
        this.mode = mode;
        this.dao = deviceDao;
        this.flag = flag;
        this.value = value;
    }

    public final k_2 execute() {
        k_2 unit = k_2.a;
        int mode = this.mode;

        String address = this.value;

        // true becomes 1 and false becomes 0, the only two values this class writes.
        int update = this.flag ? 1 : 0;

        DeviceDao dao = this.dao;
        switch (mode) {
            case 0:
                d_2 query = dao.autoConnectQuery;
                y_2 database = dao.database;

                // Taken before the try blocks, so g() in the outer finally returns it only after
                // l() has run.
                h_2 statement = query.c();
                statement.W(update, 1); //полученное в запрос значение автоматического подключения
                statement.w(2, address); //устройство по адресу для обновления

                try {
                    database.c();
                    try {
                        statement.C(); //выполнение запроса
                        database.q();
                        return unit;
                    }
                    finally {
                        database.l();
                    }
                }
                finally {
                    query.g(statement);
                }

            // Any nonzero mode lands here.
            default:
                query = dao.handBindQuery;
                database = dao.database;

                //обновление значения handBind по адресу
                statement = query.c();
                statement.W(update, 1);
                statement.w(2, address);

                try {
                    database.c();
                    try {
                        statement.C();
                        database.q();
                        return unit;
                    }
                    finally {
                        database.l();
                    }
                }
                finally {
                    query.g(statement);
                }
        }
    }

    @Override
    public final Object call() {
        k_2 unit = k_2.a;

        // Both branches run execute() and return the same k_2.a, so the mode matters only inside
        // execute().
        switch (mode) {
            case 0:
                execute();
                return unit;
            default:
                execute();
                return unit;
        }
    }
}
