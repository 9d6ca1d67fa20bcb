/*
 * Carries a version and an address, with force false unless given.
 */
package com.talvedor.felix.bean

data class AppData(
    val version: String,
    val address: String,
    val force: Boolean = false
)
