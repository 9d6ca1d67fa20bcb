/*
 * Derives two dashed forms of the raw id and checks the short form against LogHolder.shamIds.
 */
package com.talvedor.felix.bean

import app.log.LogHolder
import java.util.Arrays
import java.util.Locale

data class DeviceBaseInfo(
    val id: String,
    val address: String,
    val sn: String,
    val firmwareVersion: String,
) {
    /**
     * Pads to 32 chars and dashes after indices 7, 11, 15 and 19, so "ABC" gives
     * "00000000-0000-0000-0000-000000000abc".
     */
    fun ficrId(): String {
        return id.toCharArray().run {
            CharArray(32).also {
                Arrays.fill(it, 0, 32, '0')
                // An id longer than 32 chars gives a negative offset and arraycopy throws.
                System.arraycopy(this, 0, it, 32 - size, size)
            }
        }.mapIndexed { index: Int, c: Char ->
            if (index == 7 || index == 11 || index == 15 || index == 19) {
                "$c-"
            } else {
                "$c"
            }
        }.joinToString("")
            .lowercase(Locale.ROOT).lowercase(Locale.ROOT)
    }

    /**
     * Dashes after every fourth char except the last, so "abcdefgh" becomes "abcd-efgh".
     */
    fun shortId(): String {
        return id.toCharArray().mapIndexed { index: Int, c: Char ->
            if ((index + 1) % 4 == 0 && index != id.length - 1) {
                "$c-"
            } else {
                "$c"
            }
        }.joinToString("")
    }

    fun isSham(): Boolean {
        return LogHolder.shamIds.contains(shortId().lowercase(Locale.ROOT))
    }
}
