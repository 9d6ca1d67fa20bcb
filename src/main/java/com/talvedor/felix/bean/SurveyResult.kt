/*
 * Carries one submitted survey's id, fill time, version and string-keyed answers.
 */
package com.talvedor.felix.bean

import com.google.gson.annotations.SerializedName as b_2

data class SurveyResult(
    val id: String,
    @b_2("fill_time")
    val fillTime: String,
    val version: String,
    val result: Map<String, String>
)
