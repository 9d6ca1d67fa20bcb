/*
 * Data class with one string field, refresh, with no serialized-name override.
 */
package com.talvedor.felix.bean

data class RefreshTokenRequest(
    val refresh: String
)
