/*
 * Gson-mapped ficr_id and address pair; address keeps its property name as JSON key.
 */
package com.talvedor.felix.bean

import com.google.gson.annotations.SerializedName as Json

data class CheckRegisterRequest(
    @Json("ficr_id") val ficrId: String,
    val address: String,
)
