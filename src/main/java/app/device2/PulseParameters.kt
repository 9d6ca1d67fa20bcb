/*
 * Holds one pulse stimulation setting for a device address. Equality and hash code use only
 * address and count, comparing the array by contents, so instances that differ only in enable,
 * space or width are equal.
 */
package app.device2

/**
 * 神经电脉冲刺激 参数设置
 */
data class PulseParameters(
    val address: String, // 设备地址
    val enable: Boolean, // 脉冲刺激开启或关闭
    val count: ByteArray, // 脉冲数目
    val space: Int, // 间歇
    val width: Int, // 脉冲宽度
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PulseParameters

        if (address != other.address) return false
        if (!count.contentEquals(other.count)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = address.hashCode()
        result = 31 * result + count.contentHashCode()
        return result
    }
}
