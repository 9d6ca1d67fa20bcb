/*
 * Wraps only the PulseStoConfig, under the same stochastic_stimulation key as ConfigData.
 */
package com.talvedor.felix.bean

import com.google.gson.annotations.SerializedName as Json

data class ConfigPostData(
    @Json("stochastic_stimulation") val stoConfig: PulseStoConfig
)
