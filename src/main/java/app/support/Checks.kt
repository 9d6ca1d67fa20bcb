// app.device2.MultiTypeProvider names these: its database role (kind 0: the StoConfig insert and
// statement) and, from the library roles R8 merged into it, Glide's Preconditions and buffer reader.
package app.support

import androidx.sqlite.db.SupportSQLiteStatement
import app.device2.MultiTypeProvider
import app.device2.PulseRecord
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import com.talvedor.felix.repository.local.FskDatabase
import j.d_2
import q1.g_2
import java.nio.ByteBuffer

typealias Checks = com.bumptech.glide.util.Preconditions

/** Glide's orientation reader over a buffer; the int is the merged class's kind. */
class BufferOrientationReader(val buffer: ByteBuffer, kind: Int, val pool: ArrayPool)

/** The insert of table StoConfig (MultiTypeProvider's database role); the int is the merged class's kind. */
class EntityAdapter(owner: MultiTypeProvider, database: FskDatabase, kind: Int) : g_2<PulseRecord>(database) {
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `StoConfig` (`address`,`enable`,`amplitude`,`count`,`space`,`width`,`sequence`) VALUES (?,?,?,?,?,?,?)"

    override fun bind(statement: SupportSQLiteStatement, entity: PulseRecord) {
        statement.bindString(1, entity.address)
        statement.bindLong(2, if (entity.enable) 1 else 0)
        statement.bindLong(3, if (entity.amplitude) 1 else 0)
        statement.bindLong(4, if (entity.count) 1 else 0)
        statement.bindLong(5, if (entity.space) 1 else 0)
        statement.bindLong(6, if (entity.width) 1 else 0)
        statement.bindLong(7, if (entity.sequence) 1 else 0)
    }
}

/** A statement of table StoConfig (MultiTypeProvider's third); nothing in the tree runs it. */
class SharedStatement(owner: MultiTypeProvider, database: FskDatabase, kind: Int) : d_2(database) {
    override fun e(): String = "DELETE FROM StoConfig WHERE address = ?"
}
