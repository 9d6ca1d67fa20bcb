package com.talvedor.felix.bean

import j6.b_2

data class PostParingKeyRequest(
    @field:b_2("ficr_id")
    val ficrId: String,
    @field:b_2("pairing_key")
    val pairingKey: String,
    val address: String
)
