/*
 * Makes sure an authentication session exists for one device address and then starts the check
 * jobs for it. A new DeviceAuth is built only when none is stored for the address. Its name
 * argument comes first from the matching scan result, then from the first stored device record.
 * After that, two CheckAssPostJob instances, given 0 and 1, are handed to CoroutineRace.race with
 * 8 and 500L.
 */
package app.ble

import android.text.TextUtils
import app.coroutines.CoroutineRace
import app.di.AppComponent
import app.diag.LogLevel
import app.log.LogHolder

internal class CheckDeviceAuth(
    private val manager: BleViewModel,
    private val deviceAddress: String,
    private val deviceName: String
) {
    suspend fun invokeSuspend() {
        LogHolder.logger?.log(
            LogLevel.DEBUG,
            "BleViewModel",
            "Check auth for device $deviceAddress",
            false
        )
        // Sessions are created once per address, so a second call reuses the stored session and
        // goes straight to the race.
        if (!manager.authSessions.containsKey(deviceAddress)) {
            val foundScanResult = manager.findScanResult(deviceAddress)
            // A missing scan result or a null device name both give an empty string, so the
            // database lookup below runs in either case.
            var str: String? = if (foundScanResult != null) foundScanResult.device?.name ?: "" else ""
            if (TextUtils.isEmpty(str)) {
                val foundDevices =
                    AppComponent.get().deviceDao().findByAddress(deviceAddress)
                val device = foundDevices.getOrNull(0)
                if (device != null) {
                    // The stored name may be null, which the put below turns back into an empty
                    // string.
                    str = device.name
                }
            }
            manager.authSessions.put(
                deviceAddress,
                DeviceAuth(deviceAddress, deviceName, str ?: "", manager)
            )
        }
        CoroutineRace.race(CheckAssPostJob(
            manager,
            deviceAddress,
            0
        ), CheckAssPostJob(
            manager,
            deviceAddress,
            1
        ), 8, 500L)
    }
}
