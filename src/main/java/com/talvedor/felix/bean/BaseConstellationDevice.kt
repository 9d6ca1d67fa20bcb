/*
 * Describes a device by address and readable name; hex_type defaults to 0x1002 and string_type to
 * UNIDENTIFIED.
 */
package com.talvedor.felix.bean

import com.google.gson.annotations.SerializedName as b_2

data class BaseConstellationDevice(
    val address: String,
    @field:b_2("readable_name") val readableName: String,
    @field:b_2("hex_type") val hexType: Int = 0x1002,
    @field:b_2("string_type") val stringType: String = "UNIDENTIFIED"
)
