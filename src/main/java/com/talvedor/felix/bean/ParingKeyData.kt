package com.talvedor.felix.bean

import j6.b_2

data class ParingKeyData(
    @field:b_2("pairing_key")
    val paringKey: String
)
