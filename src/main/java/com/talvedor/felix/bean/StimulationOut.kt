/*
 * Holds one integer output per channel for three channels, with helpers to convert to and from
 * IntArray and to test values.
 */
package com.talvedor.felix.bean

data class StimulationOut(
    val ch1: Int,
    val ch2: Int,
    val ch3: Int
) {
    /**
     * Reads indices 0 to 2; a shorter array throws, and extra elements are ignored.
     */
    constructor(values: IntArray) : this(values[0], values[1], values[2])

    fun toIntArray(): IntArray {
        return intArrayOf(ch1, ch2, ch3)
    }

    fun hasPositiveValue(): Boolean {
        val arr = toIntArray()
        return arr.filter { it > 0 }.isNotEmpty()
    }

    fun isAllZero(): Boolean {
        return toIntArray().all { it == 0 }
    }

    /**
     * Indices start at 1: resetIndex 2 on (4, 5, 6) gives (0, 5, 0), and any other index gives all
     * zeros.
     */
    fun cloneAndReset(resetIndex: Int): StimulationOut {
        return when (resetIndex) {
            1 -> {
                StimulationOut(ch1, 0, 0)
            }
            2 -> {
                StimulationOut(0, ch2, 0)
            }
            3 -> {
                StimulationOut(0, 0, ch3)
            }
            else -> {
                StimulationOut(0, 0, 0)
            }
        }
    }

    companion object {
        val ZERO = StimulationOut(0, 0, 0)
    }
}
