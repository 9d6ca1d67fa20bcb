package q1;

import androidx.room.RoomDatabase;

/** RoomDatabase under the short transaction names the DAO code uses. */
public abstract class y_2 extends RoomDatabase {

    /** beginTransaction(). */
    public void c() {
        beginTransaction();
    }

    /** setTransactionSuccessful(). */
    public void q() {
        setTransactionSuccessful();
    }

    /** endTransaction(). */
    public void l() {
        endTransaction();
    }
}
