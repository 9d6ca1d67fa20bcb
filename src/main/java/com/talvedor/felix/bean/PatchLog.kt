/*
 * Requires c; the others have defaults, and t takes the creation time in epoch milliseconds.
 */
package com.talvedor.felix.bean

data class PatchLog(
    val c: Int,
    val e: Map<String, String> = emptyMap(),
    val l: String = PatchLogLevel.INFO.nm,
    val t: Long = System.currentTimeMillis()
)
