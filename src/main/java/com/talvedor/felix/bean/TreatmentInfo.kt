/*
 * Holds the number of treatment days and a float duration, both required.
 */
package com.talvedor.felix.bean

data class TreatmentInfo(
    val days: Int,
    val duration: Float,
)
