/*
 * Groups a username string and a password string into one immutable value.
 */
package com.talvedor.felix.bean

data class PasswdLoginRequest(
    val username: String,
    val password: String
)
