/*
 * Pairs a region with a phone number for an SMS request.
 */
package com.talvedor.felix.bean

data class SendSmsRequest(
    val region: String,
    val phone: String,
)
