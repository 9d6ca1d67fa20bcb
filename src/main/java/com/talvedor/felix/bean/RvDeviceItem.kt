/*
 * Holds a device's name, its address and whether it is connected.
 */
package com.talvedor.felix.bean

data class RvDeviceItem(
    val name: String,
    val address: String,
    val connected: Boolean
)
