/*
 * Groups stimulation settings with defaults: zero amplitude, three pulse counts of 15, pulse
 * spacing 10000 and pulse width 300. Because pulseCount is a ByteArray, equals and hashCode are
 * overridden to compare its contents rather than its reference, so two default instances are
 * equal.
 */
package com.talvedor.felix.bean

data class StimParameters(
    val amplitude: StimulationOut = StimulationOut.ZERO,
    val pulseCount: ByteArray = byteArrayOf(15, 15, 15),
    val pulseSpace: Int = 10000,
    val pulseWidth: Int = 300
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as StimParameters

        if (amplitude != other.amplitude) return false
        if (!pulseCount.contentEquals(other.pulseCount)) return false
        if (pulseWidth != other.pulseWidth) return false
        return pulseSpace == other.pulseSpace
    }

    override fun hashCode(): Int {
        var result = amplitude.hashCode()
        result = 31 * result + pulseCount.contentHashCode()
        result = 31 * result + pulseWidth
        result = 31 * result + pulseSpace
        return result
    }
}
