package q1;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

/** EntityInsertionAdapter under the short name the DAO code uses. */
public abstract class g_2<T> extends EntityInsertionAdapter<T> {

    public g_2(RoomDatabase database) {
        super(database);
    }

    /** insert(entity). */
    public void i(T entity) {
        insert(entity);
    }
}
