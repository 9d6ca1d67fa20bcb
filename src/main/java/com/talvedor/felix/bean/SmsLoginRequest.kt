/*
 * Combines a region, a phone number and a code for an SMS login request.
 */
package com.talvedor.felix.bean

data class SmsLoginRequest(
    val region: String,
    val phone: String,
    val code: String
)
