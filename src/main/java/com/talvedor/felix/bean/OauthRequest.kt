/*
 * Pairs a token string with a provider string as one immutable value.
 */
package com.talvedor.felix.bean

data class OauthRequest(
    val token: String,
    val provider: String
)
