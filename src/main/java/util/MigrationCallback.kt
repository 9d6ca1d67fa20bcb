package util

import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import com.talvedor.felix.repository.local.FskDatabase

/**
 * The open helper's delegate of FskDatabase at schema [version] (the last int is the merged class's
 * id): creates and drops the tables and marks the database open. The schema is the one the DAOs read
 * and write; table HandStimConfig, which the table tracker also names, has no entity in the tree and
 * is not created.
 */
class MigrationCallback(private val database: FskDatabase, version: Int, kind: Int) : RoomOpenHelper.Delegate(version) {

    override fun createAllTables(db: SupportSQLiteDatabase) {
        for (sql in SCHEMA) db.execSQL(sql)
    }

    override fun dropAllTables(db: SupportSQLiteDatabase) {
        for (table in TABLES) db.execSQL("DROP TABLE IF EXISTS `$table`")
    }

    override fun onCreate(db: SupportSQLiteDatabase) {}

    override fun onOpen(db: SupportSQLiteDatabase) {
        database.opened(db)
    }

    override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult =
        RoomOpenHelper.ValidationResult(true, null)

    companion object {
        @JvmField
        val TABLES = arrayOf("User", "Device", "StimDefaults", "StimSettings", "StoConfig", "PulseParameters")

        @JvmField
        val SCHEMA = arrayOf(
            "CREATE TABLE IF NOT EXISTS `User` (`username` TEXT NOT NULL, `password` TEXT NOT NULL, PRIMARY KEY(`username`))",
            "CREATE TABLE IF NOT EXISTS `Device` (`address` TEXT NOT NULL, `name` TEXT NOT NULL, `ficrId` TEXT NOT NULL, " +
                "`manufacturer` INTEGER NOT NULL, `hand` INTEGER NOT NULL, `user` TEXT, `currentCh1` INTEGER NOT NULL, " +
                "`currentCh2` INTEGER NOT NULL, `currentCh3` INTEGER NOT NULL, `stimulationStart` INTEGER NOT NULL, " +
                "`autoConnect` INTEGER NOT NULL, `handBind` INTEGER, PRIMARY KEY(`address`))",
            "CREATE TABLE IF NOT EXISTS `StimDefaults` (`address` TEXT NOT NULL, `leftHand` TEXT NOT NULL, `rightHand` TEXT NOT NULL, PRIMARY KEY(`address`))",
            "CREATE TABLE IF NOT EXISTS `StimSettings` (`address` TEXT NOT NULL, `leftHand` TEXT NOT NULL, `rightHand` TEXT NOT NULL, PRIMARY KEY(`address`))",
            "CREATE TABLE IF NOT EXISTS `StoConfig` (`address` TEXT NOT NULL, `enable` INTEGER NOT NULL, `amplitude` INTEGER NOT NULL, " +
                "`count` INTEGER NOT NULL, `space` INTEGER NOT NULL, `width` INTEGER NOT NULL, `sequence` INTEGER NOT NULL, PRIMARY KEY(`address`))",
            "CREATE TABLE IF NOT EXISTS `PulseParameters` (`address` TEXT NOT NULL, `enable` INTEGER NOT NULL, `count` BLOB NOT NULL, " +
                "`space` INTEGER NOT NULL, `width` INTEGER NOT NULL, PRIMARY KEY(`address`))",
        )
    }
}
