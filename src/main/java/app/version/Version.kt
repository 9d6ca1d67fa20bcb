package app.version

/**
 * A dotted version such as "2.0.0.20", compared part by part as numbers; a missing or non-numeric
 * part counts as 0, and so does a null version.
 */
class Version(version: String?) : Comparable<Version> {

    private val parts: List<Int> = version?.split('.')?.map { it.trim().toIntOrNull() ?: 0 } ?: emptyList()

    override fun compareTo(other: Version): Int {
        for (i in 0 until maxOf(parts.size, other.parts.size)) {
            val diff = parts.getOrElse(i) { 0 }.compareTo(other.parts.getOrElse(i) { 0 })
            if (diff != 0) {
                return diff
            }
        }
        return 0
    }

    /** compareTo, under the name Java callers use. */
    fun compare(other: Version): Int = compareTo(other)
}
