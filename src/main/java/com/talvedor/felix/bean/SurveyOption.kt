/*
 * Describes one survey option by title, uuid and type strings, with an optional array of NameValue
 * entries.
 */
package com.talvedor.felix.bean

data class SurveyOption(
    val title: String,
    val uuid: String,
    val type: String,
    val data: Array<NameValue>?
) {
    // The array is compared and hashed by content.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SurveyOption

        if (title != other.title) return false
        if (uuid != other.uuid) return false
        if (type != other.type) return false
        // A null array equals only another null array. A non-null array must match element by
        // element, which relies on NameValue's own equals.
        if (data != null) {
            if (other.data == null) return false
            if (!data.contentEquals(other.data)) return false
        } else if (other.data != null) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + uuid.hashCode()
        result = 31 * result + type.hashCode()
        // A null array adds 0 to the hash, which matches the null check in equals.
        result = 31 * result + (data?.contentHashCode() ?: 0)
        return result
    }
}
