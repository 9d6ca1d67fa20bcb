/*
 * Groups time windows under one ficr_id, each window carrying min, max and med values, with a
 * frequency that defaults to 60; the Data array is compared and printed by content.
 */
package com.talvedor.felix.bean

import com.google.gson.annotations.SerializedName as b_2

data class BlePatchLog(
    @field:b_2("ficr_id") val ficrId: String,
    val data: Array<Data>,
    val frequency: Long = 60
) {
    // The data array is compared, hashed and printed by content.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as BlePatchLog
        if (ficrId != other.ficrId) return false
        if (!data.contentEquals(other.data)) return false
        return frequency == other.frequency
    }

    override fun hashCode(): Int {
        // The Int terms are combined first, and adding the Long frequency makes the sum a Long;
        // toInt then keeps its low 32 bits, e.g. (h*31+d)*31+60 for frequency 60.
        return ((ficrId.hashCode() * 31 + data.contentHashCode()) * 31 + frequency).toInt()
    }

    override fun toString(): String {
        return "BlePatchLog(ficrId=$ficrId, data=${data.contentToString()}, frequency=$frequency)"
    }

    data class Data(
        val start: Long,
        val end: Long,
        val extra: Extra
    )

    data class Extra(
        val min: Int,
        val max: Int,
        val med: Int
    )
}
