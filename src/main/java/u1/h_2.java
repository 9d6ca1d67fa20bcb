package u1;

import androidx.sqlite.db.SupportSQLiteStatement;

/** A SupportSQLiteStatement under the short names the DAO code uses. */
public final class h_2 {

    public final SupportSQLiteStatement statement;

    public h_2(SupportSQLiteStatement statement) {
        this.statement = statement;
    }

    /** bindString(index, value). */
    public void w(int index, String value) {
        statement.bindString(index, value);
    }

    /** bindLong(index, value): the value comes first here. */
    public void W(long value, int index) {
        statement.bindLong(index, value);
    }

    /** executeUpdateDelete(). */
    public int C() {
        return statement.executeUpdateDelete();
    }
}
