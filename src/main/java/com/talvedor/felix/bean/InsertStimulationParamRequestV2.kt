/*
 * Defines a second request body for Gson that holds the same time and device as the first. Its
 * parameter set keeps four separate arrays, and each entry pairs a value with its own timestamp.
 * The set's equals, hashCode and isEmpty all work over exactly those four arrays.
 */
package com.talvedor.felix.bean

import com.google.gson.annotations.SerializedName as JsonKey

data class InsertStimulationParamRequestV2(
    @field:JsonKey("application_time") val time: Long,
    @field:JsonKey("nordic_constellation_device") val device: ConstellationDevice,
    @field:JsonKey("stimulation_parameter_set") val parameter: ParameterSet,
) {

    /**
     * Pairs any value d with a Long time t, so that each array entry carries its own timestamp.
     */
    data class DT<T>(
        val d: T,
        val t: Long,
    )

    data class ParameterChannel(
        @field:JsonKey("channel_description") val description: String,
        val channel: Int,
        @field:JsonKey("data_value") val value: Int,
        @field:JsonKey("application_time") val applicationTime: Long,
    )

    /**
     * amplitude has no JsonKey, so under Gson's default naming its JSON key is just the field
     * name.
     */
    data class ParameterSet(
        val amplitude: Array<DT<IntArray>>,
        @field:JsonKey("pulse_count") val pulseCount: Array<DT<ByteArray>>,
        @field:JsonKey("pulse_spacing") val pulseSpacing: Array<DT<Int>>,
        @field:JsonKey("pulse_width") val pulseWidth: Array<DT<Int>>,
    ) {

        /**
         * True only when all four arrays have length zero; an array that holds one empty value
         * still counts as non-empty.
         */
        fun isEmpty(): Boolean {
            return amplitude.isEmpty()
                    && pulseCount.isEmpty()
                    && pulseSpacing.isEmpty()
                    && pulseWidth.isEmpty()
        }

        // Arrays are compared by content, not by reference
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as ParameterSet

            // Each array is compared element by element, using DT's data-class equals on every
            // entry.
            if (!amplitude.contentEquals(other.amplitude)) return false
            if (!pulseCount.contentEquals(other.pulseCount)) return false
            if (!pulseSpacing.contentEquals(other.pulseSpacing)) return false
            if (!pulseWidth.contentEquals(other.pulseWidth)) return false
            return true
        }

        /**
         * Built from the same four arrays that equals checks, so objects that are equal hash the
         * same.
         */
        override fun hashCode(): Int {
            var result = amplitude.contentHashCode()
            result = 31 * result + pulseCount.contentHashCode()
            result = 31 * result + pulseSpacing.contentHashCode()
            result = 31 * result + pulseWidth.contentHashCode()
            return result
        }

    }

}
