package app.device2

import android.os.CancellationSignal
import androidx.sqlite.db.SupportSQLiteStatement
import com.bumptech.glide.f_2
import com.talvedor.felix.repository.local.FskDatabase
import q1.d0_2
import q1.g_2

/** Table PulseParameters: the pulse parameters saved per patch (DaoTask writes and reads them). */
class StimulationDao(@JvmField val database: FskDatabase) {

    @JvmField
    val insertAdapter: g_2<PulseParameters> = object : g_2<PulseParameters>(database) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `PulseParameters` (`address`,`enable`,`count`,`space`,`width`) VALUES (?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: PulseParameters) {
            statement.bindString(1, entity.address)
            statement.bindLong(2, if (entity.enable) 1 else 0)
            statement.bindBlob(3, entity.count)
            statement.bindLong(4, entity.space.toLong())
            statement.bindLong(5, entity.width.toLong())
        }
    }

    /** Saves a patch's pulse parameters, replacing its row (DaoTask mode 2; the pulse-parameter screen's save). */
    suspend fun insert(parameters: PulseParameters) {
        f_2.i(database, DaoTask(this, 2, parameters))
    }

    /** The rows saved for a patch (DaoTask mode 3 reads them). */
    suspend fun getByAddress(address: String): List<PulseParameters> {
        val query = d0_2.g(1, "SELECT * FROM PulseParameters WHERE address = ?")
        query.w(1, address)
        @Suppress("UNCHECKED_CAST")
        return f_2.h(database, CancellationSignal(), DaoTask(this, 3, query)) as List<PulseParameters>
    }
}
