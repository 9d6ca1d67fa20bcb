/*
 * Carries one email address as the payload of a request.
 */
package com.talvedor.felix.bean

data class SendEmailRequest(
    val email: String
)
