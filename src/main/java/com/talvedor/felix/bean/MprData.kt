/*
 * Holds five numeric values; under Gson, cores and mainFreq use the snake_case keys given, the
 * rest their property names.
 */
package com.talvedor.felix.bean

import com.google.gson.annotations.SerializedName as b_2

data class MprData(
    val os: Int,
    @field:b_2("cpu_cores")
    val cores: Int,
    @field:b_2("cpu_main_frequency")
    val mainFreq: Float,
    val memory: Int ,
    val storage: Int,
)
