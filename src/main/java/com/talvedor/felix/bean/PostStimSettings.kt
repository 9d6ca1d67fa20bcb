package com.talvedor.felix.bean

import j6.b_2

data class PostStimSettings(
    @field:b_2("ficr_id")
    val ficrId: String,
    @field:b_2("data_type")
    val dataType: String,
    @field:b_2("calibration_data")
    val data: StimData
)
