/*
 * Value holder that pairs a content URI with a descendants flag, compared and hashed on both
 * fields.
 */
package app.constraints

import android.net.Uri

class ContentUriTrigger(
    @JvmField val triggerForDescendants: Boolean,
    @JvmField val uri: Uri
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ContentUriTrigger
        if (uri != other.uri) return false
        return triggerForDescendants == other.triggerForDescendants
    }

    /**
     * Uses the same two fields as equals, so equal triggers always hash alike.
     */
    override fun hashCode(): Int = uri.hashCode() * 31 + triggerForDescendants.hashCode()
}
