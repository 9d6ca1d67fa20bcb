package com.talvedor.felix.bean

/**
 * Encapsulates stimulation data for the radial, median and ulnar channels.
 */
data class StimData(
    val radial: Int?,
    val median: Int?,
    val ulnar: Int?
) {
    companion object {
        /**
         * An array shorter than three gives all zeros. Elements after the third are ignored.
         */
        fun fromValue(value: IntArray): StimData {
            if (value.size < 3) return StimData(0, 0, 0)
            return StimData(value[0], value[1], value[2])
        }
    }

    /**
     * Null channels become 0, so fromValue(toValue()) turns nulls into zeros.
     */
    fun toValue(): IntArray = intArrayOf(
        radial ?: 0,
        median ?: 0,
        ulnar ?: 0
    )
}
