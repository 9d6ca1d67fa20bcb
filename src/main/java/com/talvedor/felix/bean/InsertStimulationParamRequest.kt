/*
 * Defines a request body that Gson turns into JSON with snake_case keys: a time, a device, and a
 * set of per-channel amplitude values. The nested set overrides equality so that its channel array
 * is compared element by element.
 */
package com.talvedor.felix.bean

import com.google.gson.annotations.SerializedName as JsonKey

data class InsertStimulationParamRequest(
    @field:JsonKey("application_time") val time: Long,
    @field:JsonKey("nordic_constellation_device") val device: ConstellationDevice,
    @field:JsonKey("stimulation_parameter_set") val parameter: ParameterSet,
) {

    data class ParameterChannel(
        @field:JsonKey("channel_description") val description: String,
        val channel: Int,
        @field:JsonKey("data_value") val value: Int,
        @field:JsonKey("application_time") val applicationTime: Long,
    )

    /**
     * Channel slots may be null, and contentEquals counts two nulls at the same index as equal.
     */
    data class ParameterSet(
        @field:JsonKey("amplitude_stimulation_parameter_channel") val parameter: Array<ParameterChannel?>,
        @field:JsonKey("application_time") val applicationTime: Long
    ) {

        // Arrays are compared by content, not by reference
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as ParameterSet

            // contentEquals compares each element with ParameterChannel's data-class equals.
            if (!parameter.contentEquals(other.parameter)) return false
            return applicationTime == other.applicationTime
        }

        override fun hashCode(): Int {
            var result = parameter.contentHashCode()
            // The usual 31 multiplier is used, so sets that are equal by content give the same
            // hash.
            result = 31 * result + applicationTime.hashCode()
            return result
        }

    }

}
