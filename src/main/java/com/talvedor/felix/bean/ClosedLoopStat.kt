/*
 * Holds a start/end range, an integer array and failed/request counts, with equality and hashing
 * that treat the array by its contents.
 */
package com.talvedor.felix.bean

data class ClosedLoopStat(
    val start: Long,
    val end: Long,
    val data: IntArray,
    val failed: Int,
    val request: Int
) {
    // Compares the array by content rather than by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ClosedLoopStat

        if (start != other.start) return false
        if (end != other.end) return false
        if (!data.contentEquals(other.data)) return false
        if (failed != other.failed) return false
        if (request != other.request) return false

        return true
    }

    /**
     * Folds each field with multiplier 31, hashing the array by content so equal instances hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = start.hashCode()
        result = 31 * result + end.hashCode()
        result = 31 * result + data.contentHashCode()
        // Int fields are added directly because an Int is its own hash.
        result = 31 * result + failed
        result = 31 * result + request
        return result
    }
}
