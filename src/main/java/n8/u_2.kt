package n8

import android.database.Cursor
import androidx.room.util.getColumnIndexOrThrow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

/** Static helpers merged under this name: Flow.collectLatest and Room's column lookup. */
object u_2 {

    /** flow.collectLatest(action). */
    @JvmStatic
    suspend fun <T> d(flow: Flow<T>, action: suspend (T) -> Unit) = flow.collectLatest(action)

    /** Room's CursorUtil.getColumnIndexOrThrow. */
    @JvmStatic
    fun m(cursor: Cursor, name: String): Int = getColumnIndexOrThrow(cursor, name)
}
