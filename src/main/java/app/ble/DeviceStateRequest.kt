/*
 * Requests a device's state through RetryHelper with four attempts (2 + 2) and delay 500, passing
 * getDevicePower as the onFailure step.
 */
package app.ble

import com.bumptech.glide.d_2
import coroutines.RetryHelper
import app.log.LogHolder as AppLogger

class DeviceStateRequest(
    private val repository: BleViewModel,
    private val address: String
) {
    suspend fun run() {
        d_2.i(AppLogger, "BleViewModel", "Request state of device $address")
        RetryHelper.retry(
            attempt = { repository.getDeviceState(address) },
            onFailure = { repository.getDevicePower(address) },
            attempts = 2 + 2, delay = 500
        )
    }
}
