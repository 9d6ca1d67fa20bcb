/*
 * Pairs an upper and a lower bound, each holding radial, median and ulnar values.
 */
package com.talvedor.felix.bean

data class CalibrationBound(
    val upper: Data,
    val lower: Data
) {
    data class Data(
        val radial: Int,
        val median: Int,
        val ulnar: Int
    ) {
        /**
         * Returns the three values in radial, median, ulnar order.
         */
        fun toValue(): IntArray {
            return intArrayOf(
                radial,
                median,
                ulnar
            )
        }
    }
}
