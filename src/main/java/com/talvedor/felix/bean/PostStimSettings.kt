/*
 * Carries an id, a type string and a StimData value, which Gson names ficr_id, data_type and
 * calibration_data.
 */
package com.talvedor.felix.bean

import com.google.gson.annotations.SerializedName as b_2

data class PostStimSettings(
    @field:b_2("ficr_id")
    val ficrId: String,
    @field:b_2("data_type")
    val dataType: String,
    @field:b_2("calibration_data")
    val data: StimData
)
