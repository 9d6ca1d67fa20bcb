/*
 * Holds an array of notifications, each with an id, title, content and an optional link that
 * defaults to null.
 */
package com.talvedor.felix.bean

data class NotificationRespData(
    val notification: Array<Data>
) {
    // Arrays are compared by content, not by identity
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same class, and contentEquals then compares the elements with Data's
        // structural equals.
        if (javaClass != other?.javaClass) return false
        other as NotificationRespData
        return notification.contentEquals(other.notification)
    }

    /**
     * Hashes the array by content, so equal arrays give equal hashes and instances work as map
     * keys.
     */
    override fun hashCode(): Int = notification.contentHashCode()

    data class Data(
        val id: String,
        val title: String,
        val content: String,
        val link: String? = null
    )
}
