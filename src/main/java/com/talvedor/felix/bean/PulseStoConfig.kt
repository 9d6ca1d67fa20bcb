/*
 * Holds five on/off flags for pulse settings, read by Gson through the snake_case names on four of
 * them, with count, space and sequence on by default. The flags convert to and from a five-byte
 * array in the order amplitude, count, space, width, sequence. Each byte is 1 for true and 0 for
 * false.
 */
package com.talvedor.felix.bean

import com.google.gson.annotations.SerializedName as b_2

data class PulseStoConfig(
    val amplitude: Boolean = false,
    @field:b_2("pulse_count") val count: Boolean = true,
    @field:b_2("pulse_spacing") val space: Boolean = true,
    @field:b_2("pulse_width") val width: Boolean = false,
    @field:b_2("channel_switching_sequence") val sequence: Boolean = true,
) {
    companion object {
        fun disableAll(): PulseStoConfig {
            return PulseStoConfig(
                amplitude = false,
                count = false,
                space = false,
                width = false,
                sequence = false
            )
        }

        fun enableAll(): PulseStoConfig {
            return PulseStoConfig(
                amplitude = true,
                count = true,
                space = true,
                width = true,
                sequence = true
            )
        }

        /**
         * Any nonzero byte reads as true, so a byte of 2 gives true as well as 1. The array needs
         * at least five bytes, or indexing throws, and bytes after the fifth are ignored.
         */
        fun fromByteArray(value: ByteArray): PulseStoConfig {
            val config = PulseStoConfig(
                amplitude = value[0] != 0.toByte(),
                count = value[1] != 0.toByte(),
                space = value[2] != 0.toByte(),
                width = value[3] != 0.toByte(),
                sequence = value[4] != 0.toByte(),
            )

            return config
        }
    }

    fun toByteArray(): ByteArray {
        // The array starts as all zeros, so only true flags need a write below.
        val array = ByteArray(5) { 0 }

        if (amplitude) {
            array[0] = 1
        }

        if (count) {
            array[1] = 1
        }

        if (space) {
            array[2] = 1
        }

        if (width) {
            array[3] = 1
        }

        if (sequence) {
            array[4] = 1
        }

        return array
    }
}
