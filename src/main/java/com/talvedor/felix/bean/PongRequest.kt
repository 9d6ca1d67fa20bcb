/*
 * Holds three Long values, t, t2 and t3, with structural equality from the data class.
 */
package com.talvedor.felix.bean

data class PongRequest(
    val t: Long,
    val t2: Long,
    val t3: Long
)
