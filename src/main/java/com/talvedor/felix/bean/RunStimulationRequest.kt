/*
 * Request model that pairs inertial sensor data with current, lower and upper integer arrays, an
 * experiment time, an on/off state string and a device address. Gson names come from the
 * annotations. equals and hashCode are overridden together, so two requests with matching content
 * also hash the same.
 */
package com.talvedor.felix.bean

import com.google.gson.annotations.SerializedName as b_2

data class RunStimulationRequest(
    val inertial: Inertial,
    val current: IntArray,
    val lower: IntArray,
    val upper: IntArray,
    @field:b_2("experiment_time") val experimentTime: Double,
    @field:b_2("on_off_state") val state: String,
    @field:b_2("deviceAddress") val deviceAddress: String,
) {
    // Arrays are compared by content rather than by reference.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Rejects null and any other class, so the cast below cannot fail.
        if (javaClass != other?.javaClass) return false

        other as RunStimulationRequest

        if (inertial != other.inertial) return false
        if (!current.contentEquals(other.current)) return false
        if (!lower.contentEquals(other.lower)) return false
        if (!upper.contentEquals(other.upper)) return false
        if (experimentTime != other.experimentTime) return false
        if (state != other.state) return false
        return deviceAddress == other.deviceAddress
    }

    /**
     * Starts from the inertial hash, then for each further field multiplies the running result by
     * 31 and adds that field's hash. The order and set of fields match equals.
     */
    override fun hashCode(): Int {
        var result = inertial.hashCode()
        result = 31 * result + current.contentHashCode()
        result = 31 * result + lower.contentHashCode()
        result = 31 * result + upper.contentHashCode()
        result = 31 * result + experimentTime.hashCode()
        result = 31 * result + state.hashCode()
        result = 31 * result + deviceAddress.hashCode()
        return result
    }

    /**
     * The accelerometer data is required, while the gyroscope may be null.
     */
    data class Inertial(
        @field:b_2("accelerometer_blob") val accelerometer: Accelerometer,
        @field:b_2("gyroscope_blob") val gyroscope: Gyroscope?,
    )
}
