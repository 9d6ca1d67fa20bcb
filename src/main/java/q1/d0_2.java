/*
 * Wraps a pooled Room query so DAO code can acquire it by argument count and SQL, bind strings,
 * pass it to Room as a SupportSQLiteQuery, and release it to the pool.
 */
package q1;

import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

/** A pooled RoomSQLiteQuery under the short names the DAO code uses. */
public final class d0_2 implements SupportSQLiteQuery {

    public final RoomSQLiteQuery query;

    private d0_2(RoomSQLiteQuery query) {
        this.query = query;
    }

    /** RoomSQLiteQuery.acquire(sql, argumentCount). */
    public static d0_2 g(int argumentCount, String sql) {
        // Takes the argument count first, unlike RoomSQLiteQuery.acquire's own order.
        return new d0_2(RoomSQLiteQuery.acquire(sql, argumentCount));
    }

    /** bindString(index, value). */
    public void w(int index, String value) {
        // Indices are 1-based, as in SQLite binding.
        query.bindString(index, value);
    }

    /** release(). */
    public void n() {
        // After release the query must not be used, as the pool may reuse it.
        query.release();
    }

    @Override
    public String getSql() {
        return query.getSql();
    }

    @Override
    public void bindTo(SupportSQLiteProgram statement) {
        query.bindTo(statement);
    }

    @Override
    public int getArgCount() {
        return query.getArgCount();
    }
}
