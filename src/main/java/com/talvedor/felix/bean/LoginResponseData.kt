/*
 * Holds two non-null token strings, refresh and access.
 */
package com.talvedor.felix.bean

data class LoginResponseData(val refresh: String, val access: String)
