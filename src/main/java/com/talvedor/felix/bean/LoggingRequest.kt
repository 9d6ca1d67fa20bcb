/*
 * Holds one optional message for each log level under capitalized keys; Gson leaves out null
 * fields by default.
 */
package com.talvedor.felix.bean

import com.google.gson.annotations.SerializedName as JsonKey

data class LoggingRequest(
    @field:JsonKey("Debug") val debug: String? = null,
    @field:JsonKey("Info") val info: String? = null,
    @field:JsonKey("Warning") val warning: String? = null,
    @field:JsonKey("Error") val error: String? = null
)
