/*
 * Finishes device authentication by marking the address authenticated, loading stored pulse
 * settings into its connection steps, and starting binding with its ficrId. After a 200 ms pause,
 * the authenticated callback is launched only when ConnectionManager is enabled.
 */
package app.ble

import androidx.lifecycle.viewModelScope
import com.talvedor.felix.bean.StimParameters
import com.talvedor.felix.bean.StimulationOut
import com.talvedor.felix.repository.local.FskDatabase
import app.device2.PulseParameters as StimulationInfo
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ble.service.ConnectionManager

suspend fun deviceAuthSuccessHandler(s: BleViewModel, deviceId: String) {
    // After authentication succeeds, the address joins the authenticated (ignored) set and its
    // pending session is dropped.
    s.ignoredAddresses.emit(s.ignoredAddresses.value + deviceId)
    s.authSessions.remove(deviceId)
    com.bumptech.glide.d_2.y(
        "BleViewModel",
        "Device $deviceId auth success",
    )

    val pulseParams =
        FskDatabase
            .instance
            .pulseParameterDao()
            .getByAddress(deviceId)
    // Only the first stored parameter set is used, and only when it is enabled; its output starts
    // at ZERO.
    pulseParams.getOrNull(0)?.let { pulse: StimulationInfo ->
        if (pulse.enable) {
            s.connectionSteps[deviceId] =
                StimParameters(
                    StimulationOut.ZERO,
                    pulse.count,
                    pulse.space,
                    pulse.width,
                )
        }
    }

    // Falls back to an empty ficrId when no device info is cached.
    val ficrId = s.deviceInfos.value[deviceId]?.ficrId() ?: ""
    s.startBinding(
        address = deviceId,
        ficrId = ficrId,
    )

    delay(200L)

    if (ConnectionManager.enabled) {
        // Launched separately, so this handler returns without waiting for the callback.
        s.viewModelScope.launch {
            onDeviceAuthenticated(s, deviceId)
        }
    }

}
