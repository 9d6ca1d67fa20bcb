/*
 * Reads and writes StimSettings rows holding each patch's left- and right-hand channel
 * intensities. insertAdapter writes a row with INSERT OR REPLACE, so a row it conflicts with is
 * replaced rather than kept, and findStimSettings reads the rows for one address back. Both paths
 * store each int array as a string through the converters.
 */
package app.device2

import android.os.CancellationSignal
import androidx.sqlite.db.SupportSQLiteStatement
import com.bumptech.glide.f_2
import com.talvedor.felix.repository.local.FskDatabase
import converters.AppComponent
import n8.u_2
import q1.d0_2
import q1.g_2

/** Table StimSettings: the intensities last set on each hand's channels per patch. */
class ChannelDao(@JvmField val database: FskDatabase) {

    @JvmField
    val db: FskDatabase = database

    @JvmField
    val insertAdapter: g_2<StimSettings> = object : g_2<StimSettings>(database) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `StimSettings` (`address`,`leftHand`,`rightHand`) VALUES (?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: StimSettings) {
            // Bind positions match the column list in createQuery, counting from 1.
            statement.bindString(1, entity.address)
            statement.bindString(2, AppComponent.fromIntArray(entity.leftHand))
            statement.bindString(3, AppComponent.fromIntArray(entity.rightHand))
        }
    }

    suspend fun findStimSettings(address: String): List<StimSettings> {
        val query = d0_2.g(1, "SELECT * FROM StimSettings WHERE address = ?")
        query.w(1, address)
        return f_2.h(database, CancellationSignal()) {
            val cursor = com.bumptech.glide.c_2.Z(database, query)
            try {
                val addressColumn = u_2.m(cursor, "address")
                val left = u_2.m(cursor, "leftHand")
                val right = u_2.m(cursor, "rightHand")
                // Sized to the cursor's row count up front, so the list does not have to grow
                // while rows are added.
                val rows = ArrayList<StimSettings>(cursor.count)
                while (cursor.moveToNext()) {
                    rows.add(StimSettings(cursor.getString(addressColumn), AppComponent.toIntArray(cursor.getString(left)),
                        AppComponent.toIntArray(cursor.getString(right))))
                }
                rows
            } finally {
                cursor.close()
                query.n()
            }
        }
    }
}
