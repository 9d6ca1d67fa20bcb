/*
 * Reads and writes StimDefaults rows, the default left- and right-hand channel intensities per
 * patch address, laid out like StimSettings. insertAdapter writes with INSERT OR REPLACE, storing
 * each int array as a string. findStimDefaults reads the rows through a DaoTask given this DAO, a
 * task number and the query, and findByAddress is the same lookup under another name.
 */
package app.device2

import android.os.CancellationSignal
import androidx.sqlite.db.SupportSQLiteStatement
import com.bumptech.glide.f_2
import com.talvedor.felix.repository.local.FskDatabase
import converters.AppComponent
import q1.d0_2
import q1.g_2

/** Table StimDefaults: the default intensities of each hand's channels per patch. */
class HandDao(@JvmField val database: FskDatabase) {

    @JvmField
    val db: FskDatabase = database

    @JvmField
    val converters = AppComponent()

    @JvmField
    val insertAdapter: g_2<StimDefaults> = object : g_2<StimDefaults>(database) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `StimDefaults` (`address`,`leftHand`,`rightHand`) VALUES (?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: StimDefaults) {
            statement.bindString(1, entity.address)
            statement.bindString(2, AppComponent.fromIntArray(entity.leftHand))
            statement.bindString(3, AppComponent.fromIntArray(entity.rightHand))
        }
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun findStimDefaults(address: String): List<StimDefaults> {
        val query = d0_2.g(1, "SELECT * FROM StimDefaults WHERE address = ?")
        query.w(1, address)
        // The result comes back untyped, hence the cast and the warning suppressed above.
        return f_2.h(database, CancellationSignal(), DaoTask(this, 5, query)) as List<StimDefaults>
    }

    suspend fun findByAddress(address: String): List<StimDefaults> = findStimDefaults(address)
}
