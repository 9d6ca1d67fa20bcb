package com.talvedor.felix.bean

import json.Json

data class CalibrationData(
    @Json("data_type") val dataType: String,
    @Json("calibration_data") val data: StimData
)
