/*
 * Holds per-axis accelerometer samples that Gson reads from the keys x_xl, y_xl, z_xl and
 * timestamp_blob, with equality, hashing and printing done over array contents.
 */
package com.talvedor.felix.bean

import com.google.gson.annotations.SerializedName as b_2

data class Accelerometer(
    @field:b_2("x_xl") val x: IntArray,
    @field:b_2("y_xl") val y: IntArray,
    @field:b_2("z_xl") val z: IntArray,
    @field:b_2("timestamp_blob") val timestamp: LongArray? = null
) {
    // Arrays are compared, hashed and printed by content.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as Accelerometer
        if (!x.contentEquals(other.x)) return false
        if (!y.contentEquals(other.y)) return false
        if (!z.contentEquals(other.z)) return false
        // timestamp may be null: two null arrays count as equal, while null against a non-null
        // array does not.
        return timestamp.contentEquals(other.timestamp)
    }

    override fun hashCode(): Int {
        var result = x.contentHashCode()
        result = 31 * result + y.contentHashCode()
        result = 31 * result + z.contentHashCode()
        // A null timestamp adds a content hash of 0.
        result = 31 * result + timestamp.contentHashCode()
        return result
    }

    override fun toString(): String {
        // A null timestamp prints as null.
        return "Accelerometer(x=${x.contentToString()}, y=${y.contentToString()}, z=${z.contentToString()}, " +
            "timestamp=${timestamp.contentToString()})"
    }
}
