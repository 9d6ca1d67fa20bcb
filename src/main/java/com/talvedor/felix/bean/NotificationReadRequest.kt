/*
 * Wraps a single id string in a data class with value equality.
 */
package com.talvedor.felix.bean

data class NotificationReadRequest(
    val id: String
)
