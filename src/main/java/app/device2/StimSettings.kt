/*
 * Holds two integer arrays for one device address.
 */
package app.device2

data class StimSettings(
    val address: String,
    val leftHand: IntArray,
    val rightHand: IntArray,
) {
    /** The slots under the names StimulationRepository reads: hand1 the left, hand2 the right. */
    val hand1: IntArray get() = leftHand
    val hand2: IntArray get() = rightHand

    /**
     * Data class equality would compare the arrays by reference, so these overrides compare
     * address and both arrays by content instead.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as StimSettings

        if (address != other.address) return false
        if (!leftHand.contentEquals(other.leftHand)) return false
        if (!rightHand.contentEquals(other.rightHand)) return false

        return true
    }

    /**
     * The same fields are folded with multiplier 31 as equals uses, so equal instances hash alike.
     */
    override fun hashCode(): Int {
        var result = address.hashCode()
        result = 31 * result + leftHand.contentHashCode()
        result = 31 * result + rightHand.contentHashCode()
        return result
    }
}
