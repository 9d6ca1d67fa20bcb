package converters

/** The database's type converter: an int array is stored as its values joined by commas. */
class AppComponent {
    companion object {
        @JvmStatic
        fun toIntArray(value: String?): IntArray =
            if (value.isNullOrEmpty()) IntArray(0) else value.split(",").map { it.trim().toInt() }.toIntArray()

        @JvmStatic
        fun fromIntArray(value: IntArray): String = value.joinToString(",")
    }
}
