package app.log

import app.diag.LogLevel
import app.diag.Logger2
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.Flow

/**
 * The app's logger: [logger] is the one writer, set once at start; until then every call is
 * dropped. As a Logger2 itself, this object hands each call on to that writer, so code that wants a
 * logger object (and n8.u_2's g and h) can take this one. A few small helpers merged under this
 * name live here too.
 */
object LogHolder : Logger2 {

    @JvmField
    var logger: Logger2? = null

    /** Short ids of the sham (placebo) patches (DeviceBaseInfo.isSham). */
    @JvmField
    val shamIds: MutableSet<String> = java.util.concurrent.ConcurrentHashMap.newKeySet()

    /** This object as the logger Navigator.consoleLogger names. */
    val consoleLogger: Logger2 get() = this

    override fun warn(tag: String, message: String, uploadImmediately: Boolean) =
        log(LogLevel.WARN, tag, message, uploadImmediately)

    override fun logHttp(message: String) {
        logger?.logHttp(message)
    }

    /** A debug line, not uploaded (com.bumptech.glide.d_2.i). */
    override fun info(tag: String, message: String) = com.bumptech.glide.d_2.i(this, tag, message)

    override fun log(level: LogLevel, tag: String, message: String, uploadImmediately: Boolean) {
        logger?.log(level, tag, message, uploadImmediately)
    }

    /** n8.u_2.d (collectLatest), for a suspend block built by hand (a SuspendLambda of arity 2). */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    suspend fun <T> collectFlow(flow: Flow<T>, action: Function2<*, *, *>) =
        n8.u_2.d(flow, action as suspend (T) -> Unit)

    @JvmStatic
    fun roundToInt(value: Double): Int = value.roundToInt()

    /** The battery percent as its label shows it: rounded to a whole number. */
    @JvmStatic
    fun roundBattery(battery: Double): Int = roundToInt(battery)

    @JvmStatic
    fun isNotNullOrEmpty(text: String?): Boolean = !text.isNullOrEmpty()

    @JvmStatic
    fun isNotEmpty(text: String?): Boolean = isNotNullOrEmpty(text)
}
