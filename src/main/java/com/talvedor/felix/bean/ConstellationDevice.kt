/*
 * Gson-mapped device record whose last three fields take defaults when omitted in Kotlin
 * constructor calls.
 */
package com.talvedor.felix.bean

import com.google.gson.annotations.SerializedName as Json

data class ConstellationDevice(
    @Json("ficr_id") val ficrId: String,
    val address: String,
    @Json("readable_name") val readableName: String,
    @Json("manufacturing_id")  val manufacturingId: Int = 0,
    @Json("hex_type") val hexType: Int = 0x1002,
    @Json("string_type") val stringType: String  = "UNIDENTIFIED"
) {
    /**
     * Copies address, name, hexType and stringType from the base, uses fid as ficrId;
     * manufacturingId defaults to 0.
     */
    constructor(base: BaseConstellationDevice, fid: String, manufacturingId: Int = 0) :
            this(
                fid,
                base.address,
                base.readableName,
                manufacturingId,
                base.hexType,
                base.stringType
            )
}
