/*
 * Same shape as RunStimulationRequest, but current, lower and upper are strings. With no array
 * fields, the equals and hashCode generated for the data class already compare by value.
 */
package com.talvedor.felix.bean

import com.google.gson.annotations.SerializedName as b_2

data class RunStimulationRequestV1(
    val inertial: Inertial,
    val current: String,
    val lower: String,
    val upper: String,
    @field:b_2("experiment_time") val experimentTime: Double,
    @field:b_2("on_off_state") val state: String,
    @field:b_2("deviceAddress") val deviceAddress: String,
) {

    data class Inertial(
        @field:b_2("accelerometer_blob") val accelerometer: Accelerometer,
        @field:b_2("gyroscope_blob") val gyroscope: Gyroscope?,
    )
}
