package com.talvedor.felix.bean

import j6.b_2

/**
 * result is a Map, so equality compares entries regardless of insertion order.
 */
data class SurveyResult(
    val id: String,
    @b_2("fill_time")
    val fillTime: String,
    val version: String,
    val result: Map<String, String>
)
