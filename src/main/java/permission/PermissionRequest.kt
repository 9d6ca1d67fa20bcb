/*
 * Holds one permission request: its request code, the permission names, the rationale text and the
 * dialog button labels.
 */
package permission

data class PermissionRequest(
    val code: Int,
    val perms: Array<String>,
    val rationale: String?,
    val positiveButtonText: String?,
    val negativeButtonText: String?
) {
    /**
     * Always 0 because it is not a constructor parameter, yet it still takes part in equals,
     * hashCode and toString.
     */
    val theme: Int = 0

    /**
     * Overridden because an array property would otherwise compare by reference. contentEquals
     * compares the permission names element by element, in order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PermissionRequest

        if (theme != other.theme) return false
        if (code != other.code) return false
        if (!perms.contentEquals(other.perms)) return false
        if (rationale != other.rationale) return false
        if (positiveButtonText != other.positiveButtonText) return false
        if (negativeButtonText != other.negativeButtonText) return false
        return true
    }

    /**
     * Mirrors equals by hashing the array by content, so equal requests hash alike.
     */
    override fun hashCode(): Int {
        var result = theme
        result = 31 * result + code
        result = 31 * result + perms.contentHashCode()
        result = 31 * result + (rationale?.hashCode() ?: 0)
        result = 31 * result + (positiveButtonText?.hashCode() ?: 0)
        result = 31 * result + (negativeButtonText?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "PermissionRequest(theme=$theme, code=$code, perms=${perms.contentToString()}, rationale=$rationale, positiveButtonText=$positiveButtonText, negativeButtonText=$negativeButtonText)"
}
