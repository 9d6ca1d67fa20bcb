/*
 * Holds answers filled in at fillTime, keyed by integer, each an inner string-to-string map; area
 * defaults to "home".
 */
package com.talvedor.felix.bean

import com.google.gson.annotations.SerializedName as b_2

data class EvaluationResult(
    @b_2("fill_time") val fillTime: String,
    val results: Map<Int, Map<String, String>>,
    val category: String,
    val area: String = "home"
)
