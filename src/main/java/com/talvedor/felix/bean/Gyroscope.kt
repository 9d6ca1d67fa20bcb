/*
 * Holds three per-axis integer sample arrays read from the x_gr, y_gr and z_gr fields. Because
 * arrays in a data class otherwise compare by reference, equals and hashCode are overridden to
 * compare all three by content.
 */
package com.talvedor.felix.bean

import com.google.gson.annotations.SerializedName as b_2

@Suppress("ArrayInDataClass")
data class Gyroscope(
    @b_2("x_gr") val x: IntArray,
    @b_2("y_gr") val y: IntArray,
    @b_2("z_gr") val z: IntArray
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as Gyroscope
        if (!x.contentEquals(other.x)) return false
        if (!y.contentEquals(other.y)) return false
        return z.contentEquals(other.z)
    }

    /**
     * Folds the per-axis content hashes in x, y, z order, so equal contents always give equal
     * hashes.
     */
    override fun hashCode(): Int {
        var result = x.contentHashCode()
        result = 31 * result + y.contentHashCode()
        result = 31 * result + z.contentHashCode()
        return result
    }
}
