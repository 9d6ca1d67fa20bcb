/*
 * Carries a sample array for a start–end window together with failed and total counts, keyed by
 * ficr_id in JSON.
 */
package com.talvedor.felix.bean

import com.google.gson.annotations.SerializedName as b_2

data class BleStatRequest(
    @field:b_2("ficr_id") val ficrId: String,
    val start: Long,
    val end: Long,
    val data: IntArray,
    val failed: Int,
    val total: Int
) {
    // ficrId takes no part in equality or hashing; the data array is compared by content.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as BleStatRequest
        if (start != other.start) return false
        if (end != other.end) return false
        if (!data.contentEquals(other.data)) return false
        if (failed != other.failed) return false
        return total == other.total
    }

    override fun hashCode(): Int {
        // start and end go through Long.hashCode, which folds their high and low 32 bits into one
        // Int.
        var result = start.hashCode()
        result = 31 * result + end.hashCode()
        result = 31 * result + data.contentHashCode()
        // failed and total are already Int, so they are mixed in directly.
        result = 31 * result + failed
        result = 31 * result + total
        return result
    }

    override fun toString(): String {
        // Unlike equals and hashCode, the printed form includes ficrId.
        return "BleStatRequest(ficrId=$ficrId, start=$start, end=$end, data=${data.contentToString()}, " +
            "failed=$failed, total=$total)"
    }
}
