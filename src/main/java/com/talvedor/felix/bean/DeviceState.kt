/*
 * Holds one device status snapshot as raw bytes plus a battery reading, which it converts to a
 * percentage from BatteryCurve.points; toString prints that percentage instead of the raw reading.
 */
package com.talvedor.felix.bean

import battery.BatteryCurve
import battery.BatteryPoint

data class DeviceState(
    val battery: Int,
    val state: Byte,
    val error: Byte,
    val stimulation: Byte,
    val imu: Byte,
    val charging: Byte,
    val mode: Byte = -1
) {

    fun batteryPercent(): Double {
        val mV = battery / 1000.0
        // A reading at or below every curve voltage gives 0, and one at or above every curve
        // voltage gives 100, so the formula never extrapolates.
        if (BatteryCurve.points.none { it.voltage < mV }) return 0.0
        if (BatteryCurve.points.none { it.voltage > mV }) return 100.0
        // The last neighbouring pair of curve points that encloses the voltage is used
        val (low, high) = BatteryCurve.points.zipWithNext().lastOrNull { (a, b) ->
            mV in a.voltage..b.voltage
        } ?: return 0.0
        // Interpolates linearly down from the upper point: with points (3.6, 20) and (4.0, 100), a
        // battery of 3800 gives 100 - 80 * (0.2 / 0.4) = 60.
        return high.percent - (high.percent - low.percent) * ((high.voltage - mV) / (high.voltage - low.voltage))
    }

    override fun toString(): String {
        return "(battery=${"%.1f".format(batteryPercent())}%, state=$state, error=$error, stimulation=$stimulation, imu=$imu, charging=$charging, mode=$mode)"
    }

    val isIdleState: Boolean get() = state == 2.toByte() && stimulation != 1.toByte()
    val isInStimulation: Boolean get() = state == 3.toByte() && stimulation == 1.toByte()
}
