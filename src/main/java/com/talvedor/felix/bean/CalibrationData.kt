/*
 * Gson-mapped pair of a data type label and its calibration StimData.
 */
package com.talvedor.felix.bean

import com.google.gson.annotations.SerializedName as Json

data class CalibrationData(
    @Json("data_type") val dataType: String,
    @Json("calibration_data") val data: StimData
)
