package util

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * FskDatabase's auto-migrations up to version 6. R8 merged them into one class and kept only their
 * ids, 4 to 7, in order: the steps 2→3 to 5→6. What each step changed is not in the tree; each makes
 * the tables of the current schema that are missing.
 */
class SchemaMigration(id: Int) : Migration(id - 2, id - 1) {
    override fun migrate(db: SupportSQLiteDatabase) {
        for (sql in MigrationCallback.SCHEMA) db.execSQL(sql)
    }
}
