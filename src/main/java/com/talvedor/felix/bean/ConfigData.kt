/*
 * Gson-mapped configuration with three flags, a Long frequency and a nested stochastic_stimulation
 * PulseStoConfig.
 */
package com.talvedor.felix.bean

import com.google.gson.annotations.SerializedName as Json

data class ConfigData(
    val gyro: Boolean,
    @Json("ass_pre") val assPre: Boolean,
    @Json("ass_post") val assPost: Boolean,
    @Json("bth_freq") val bthFreq: Long,
    @Json("stochastic_stimulation") val stoStim: PulseStoConfig
)
