/*
 * Replaces one channel's intensity in the stimulation state flow and can forward the new state to
 * the device. The channel "1", "2" or "3" picks the field to change. Any other string leaves all
 * three values unchanged but still re-emits the state.
 */
package app.flow

import android.text.TextUtils
import com.bumptech.glide.c_2
import com.talvedor.felix.bean.StimulationOut

public suspend fun updateStimulation(
    service: StimViewModel,
    channel: String,
    value: Int,
    sendToDevice: Boolean
) {
    val current = service.stimulationOutFlow.value as StimulationOut
    var ch1Intensity = current.component1()
    var ch2Intensity = current.component2()
    var ch3Intensity = current.component3()
    when (channel) {
        "1" -> ch1Intensity = value
        "2" -> ch2Intensity = value
        "3" -> ch3Intensity = value
    }
    val modified = StimulationOut(ch1Intensity, ch2Intensity, ch3Intensity)
    // Emitted before the device send, so observers see the new value even if nothing is sent.
    service.stimulationOutFlow.emit(modified)
    if (sendToDevice && !TextUtils.isEmpty(channel)) {
        val deviceAddress = service.deviceAddress
        val clone = modified.cloneAndReset(channel.toInt())
        // Byte 17 is followed by the encoded values of cloneAndReset's channels, in the order ch1,
        // ch2, ch3.
        val command = byteArrayOf(
            17,
            *c_2.K(clone.ch1),
            *c_2.K(clone.ch2),
            *c_2.K(clone.ch3)
        )
        service.cmdDispatcher.sendCommand(deviceAddress, command, false)
    }
}
