package com.bumptech.glide

import android.database.Cursor
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.core.view.WindowCompat
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.room.RoomDatabase
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteQuery
import java.util.Locale
import kotlinx.coroutines.CoroutineScope

/**
 * Not Glide: static helpers merged under this name. Library calls (listOf, repeatOnLifecycle,
 * WindowCompat, Room's query) and the app's own (China region, intensity bytes, linked text size,
 * log tag).
 */
object c_2 {

    /** listOf(element). */
    @JvmStatic
    fun <T> Q(element: T): List<T> = listOf(element)

    /** listOf(*elements). */
    @JvmStatic
    fun <T> R(elements: Array<out T>): List<T> = elements.asList()

    /** Lifecycle.repeatOnLifecycle(state, block). */
    @JvmStatic
    suspend fun a0(lifecycle: Lifecycle, state: Lifecycle.State, block: suspend CoroutineScope.() -> Unit) =
        lifecycle.repeatOnLifecycle(state, block)

    /** WindowCompat.setDecorFitsSystemWindows. */
    @JvmStatic
    fun e0(window: Window, decorFitsSystemWindows: Boolean) =
        WindowCompat.setDecorFitsSystemWindows(window, decorFitsSystemWindows)

    /** Room's DBUtil.query, without a cancellation signal. */
    @JvmStatic
    fun Z(db: RoomDatabase, query: SupportSQLiteQuery): Cursor = query(db, query, false, null)

    /** Whether the device's locale is in China: picks the CN server and SMS login. */
    @JvmStatic
    fun O(): Boolean = "CN" == Locale.getDefault().country.uppercase(Locale.ROOT)

    /**
     * One channel intensity as the patch reads it: big-endian 16 bits, as StimulationParser reads
     * the patch's answer back.
     */
    @JvmStatic
    fun K(intensity: Int): ByteArray = byteArrayOf((intensity shr 8).toByte(), intensity.toByte())

    /**
     * Links the text size of follower to leader's: once leader is laid out, follower leaves
     * auto-size and takes leader's text size.
     */
    @JvmStatic
    fun j0(follower: TextView, leader: TextView) {
        leader.addOnLayoutChangeListener { _: View, _, _, _, _, _, _, _, _ ->
            if (follower.textSize != leader.textSize) {
                TextViewCompat.setAutoSizeTextTypeWithDefaults(follower, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE)
                follower.setTextSize(TypedValue.COMPLEX_UNIT_PX, leader.textSize)
            }
        }
    }

    /** A log tag naming the object's class. */
    @JvmStatic
    fun I(obj: Any): String = obj.javaClass.simpleName
}
