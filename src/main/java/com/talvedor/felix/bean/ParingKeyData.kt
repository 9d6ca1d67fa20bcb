/*
 * Holds one string, which Gson reads from and writes to the pairing_key key.
 */
package com.talvedor.felix.bean

import com.google.gson.annotations.SerializedName as b_2

data class ParingKeyData(
    @field:b_2("pairing_key")
    val paringKey: String
)
