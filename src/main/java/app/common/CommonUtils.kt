package app.common

import app.diag.Logger2
import app.log.LogHolder

/** The helpers BleCommService's handlers use: the log and the patch's fault records. */
object CommonUtils {
    val logger: Logger2? get() = LogHolder.logger

    /** A fault record with no bit set reports nothing. */
    fun isEmptyFault(fault: ByteArray): Boolean = fault.all { it.toInt() == 0 }

    fun describe(fault: ByteArray): String = fault.joinToString("") { "%02x".format(it) }
}
