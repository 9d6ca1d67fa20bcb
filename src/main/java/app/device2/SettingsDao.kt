/*
 * Keeps table User for the login: saveSettingsRecord passes the record to DaoTask with kind 9, and
 * clearSettings empties the table using the statement from clearQuery.
 */
package app.device2

import androidx.sqlite.db.SupportSQLiteStatement
import com.bumptech.glide.f_2
import com.talvedor.felix.repository.local.FskDatabase
import j.d_2
import q1.g_2

/** Table User: the user name of the last password login and its password's salted hash. */
class SettingsDao(@JvmField val database: FskDatabase) {

    @JvmField
    val db: FskDatabase = database

    @JvmField
    val insertAdapter: g_2<SettingsRecord> = object : g_2<SettingsRecord>(database) {
        // OR REPLACE lets a clashing row replace the stored one instead of failing the insert.
        override fun createQuery(): String = "INSERT OR REPLACE INTO `User` (`username`,`password`) VALUES (?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: SettingsRecord) {
            // Placeholders count from 1 and follow the column list: username, then password.
            statement.bindString(1, entity.username)
            statement.bindString(2, entity.password)
        }
    }

    @JvmField
    val clearQuery: d_2 = object : d_2(database) {
        override fun e(): String = "DELETE FROM `User`"
    }

    suspend fun saveSettingsRecord(record: SettingsRecord) {
        f_2.i(database, DaoTask(this, 9, record))
    }

    suspend fun clearSettings() {
        f_2.i(database) {
            val statement = clearQuery.c()
            // Both finally blocks run even if the delete throws: database.l() after the inner try,
            // then the statement goes back through clearQuery.g.
            try {
                database.c()
                try {
                    statement.C()
                    database.q()
                } finally {
                    database.l()
                }
            } finally {
                clearQuery.g(statement)
            }
        }
    }
}
