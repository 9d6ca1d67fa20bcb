package app.device2

/**
 * 系统默认的电脉冲设置效果
 *
 * @param address 设备地址
 * @param leftHand 左手默认电脉冲刺激
 * @param rightHand 右手默认电脉冲刺激
 */
data class StimDefaults(
    val address: String,
    val leftHand: IntArray,
    val rightHand: IntArray,
) {
    /** The slots under the names StimulationRepository reads: hand1 the left, hand2 the right. */
    val hand1: IntArray get() = leftHand
    val hand2: IntArray get() = rightHand

    /**
     * Arrays are compared by contents rather than identity, so two defaults with the same values
     * are equal and hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as StimDefaults

        if (address != other.address) return false
        if (!leftHand.contentEquals(other.leftHand)) return false
        if (!rightHand.contentEquals(other.rightHand)) return false

        return true
    }

    /**
     * Mixes the same three fields equals checks, so equal instances always share a hash.
     */
    override fun hashCode(): Int {
        var result = address.hashCode()
        result = 31 * result + leftHand.contentHashCode()
        result = 31 * result + rightHand.contentHashCode()
        return result
    }
}
