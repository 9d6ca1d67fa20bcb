/*
 * Carries an id, a key and an address; under Gson the first two use the keys ficr_id and
 * pairing_key.
 */
package com.talvedor.felix.bean

import com.google.gson.annotations.SerializedName as b_2

data class PostParingKeyRequest(
    @field:b_2("ficr_id")
    val ficrId: String,
    @field:b_2("pairing_key")
    val pairingKey: String,
    val address: String
)
