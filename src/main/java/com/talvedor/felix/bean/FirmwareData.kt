/*
 * Describes an available firmware by version, address and SHA-256 digest, plus an optional video
 * link and force flag.
 */
package com.talvedor.felix.bean

import com.google.gson.annotations.SerializedName as b_2

data class FirmwareData(
    val version: String,
    val address: String,
    val sha256: String,
    @b_2("video_url") val videoUrl: String? = null,
    val force: Boolean = false,
)
