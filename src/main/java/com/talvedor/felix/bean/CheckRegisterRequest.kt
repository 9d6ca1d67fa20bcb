package com.talvedor.felix.bean

import json.Json

/**
 * ficrId is sent under the key ficr_id.
 */
data class CheckRegisterRequest(
    @Json("ficr_id") val ficrId: String,
    val address: String,
)
