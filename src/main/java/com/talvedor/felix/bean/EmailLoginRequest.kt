/*
 * Pairs an email address with a code in one request object.
 */
package com.talvedor.felix.bean

data class EmailLoginRequest(
    val email: String,
    val code: String
)
