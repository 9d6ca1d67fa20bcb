package j;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import u1.h_2;

/** SharedSQLiteStatement under the short names the DAO code uses; e() gives its SQL. */
public abstract class d_2 extends SharedSQLiteStatement {

    public d_2(RoomDatabase database) {
        super(database);
    }

    /** createQuery(). */
    public abstract String e();

    @Override
    protected String createQuery() {
        return e();
    }

    /** acquire(). */
    public h_2 c() {
        return new h_2(acquire());
    }

    /** release(statement). */
    public void g(h_2 statement) {
        release(statement.statement);
    }
}
