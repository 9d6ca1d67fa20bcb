/*
 * Reports a device disconnect and always removes the device at the end. For an address in
 * ignoredAddresses it first raises DEV_DISCONNECT and keeps a list of disconnect times per address
 * in ConnectionRegistry. When the last three times fall within 60 seconds, it starts
 * onFrequentDisconnects without waiting for it.
 */
package app.ble

import app.device.DeviceHelper
import com.talvedor.felix.bean.DeviceEvent
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.math.abs

internal suspend fun BleViewModel.handleDeviceDisconnected(address: String) {
    if (address in ignoredAddresses.value) {
        DeviceHelper.handleDeviceEvent(address, DeviceEvent.DEV_DISCONNECT)
        // Track recent disconnect times; three within a minute trigger the frequent-disconnect handling
        val now = System.currentTimeMillis()
        val disconnectTimes = ConnectionRegistry.disconnectTimes
        if (!disconnectTimes.containsKey(address)) {
            disconnectTimes[address] = mutableListOf(now)
        } else {
            val times = disconnectTimes[address]
            if (times != null) {
                // Disconnects less than 300 ms apart count as one
                if (abs((times.lastOrNull() ?: 0L) - now) >= 300L) {
                    times.add(now)
                    if (times.size >= 3) {
                        var recent: MutableList<Long> = times.subList(times.size - 3, times.size)
                        // Example: times 0, 20000 and 50000 ms span 50000, which is under 60000,
                        // so the handler starts and the list is reset to empty. Times 0, 40000 and
                        // 70000 span 70000, so only those last three are kept.
                        if (recent.last() - recent.first() < 60000L) {
                            GlobalScope.launch { ConnectionRegistry.onFrequentDisconnects(address) }
                            recent = ArrayList()
                        }
                        disconnectTimes[address] = recent
                    }
                }
            }
        }
    }
    removeDevice(address)
}
