package n8

import android.database.Cursor
import app.diag.Logger2
import app.log.LogHolder
import androidx.room.util.getColumnIndexOrThrow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

/** Static helpers merged under this name: Flow.collectLatest, Room's column lookup, the app's logger. */
object u_2 {

    /** The app's logger (LogHolder hands each call on to the writer set at start). */
    @JvmField
    val g: Logger2 = LogHolder

    /** The app's logger, as [g]. */
    @JvmField
    val h: Logger2 = LogHolder

    /** flow.collectLatest(action). */
    @JvmStatic
    suspend fun <T> d(flow: Flow<T>, action: suspend (T) -> Unit) = flow.collectLatest(action)

    /** Room's CursorUtil.getColumnIndexOrThrow. */
    @JvmStatic
    fun m(cursor: Cursor, name: String): Int = getColumnIndexOrThrow(cursor, name)
}
