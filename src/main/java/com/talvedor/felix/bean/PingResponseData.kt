/*
 * Holds two Long values, t and t2, with structural equality from the data class.
 */
package com.talvedor.felix.bean

data class PingResponseData(
    val t: Long,
    val t2: Long
)
