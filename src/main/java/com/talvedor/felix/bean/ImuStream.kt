package com.talvedor.felix.bean

import android.os.SystemClock

/**
 * One motion notification of a patch (characteristic fa54): its samples of the three accelerometer
 * and three gyroscope axes, and when it arrived (ns).
 */
data class ImuStream(
    val accelerometer: Accelerometer,
    val gyroscope: Gyroscope,
    val timestamp: Long
) {
    companion object {
        /** Samples of six big-endian 16-bit values each: accel x, y, z, gyro x, y, z. */
        @JvmStatic
        fun parse(value: ByteArray): ImuStream {
            val axes = Array(6) { axis ->
                IntArray(value.size / 12) { i ->
                    val at = i * 12 + axis * 2
                    (value[at].toInt() shl 8) or (value[at + 1].toInt() and 0xff)
                }
            }
            return ImuStream(Accelerometer(axes[0], axes[1], axes[2]), Gyroscope(axes[3], axes[4], axes[5]),
                SystemClock.elapsedRealtimeNanos())
        }
    }
}
