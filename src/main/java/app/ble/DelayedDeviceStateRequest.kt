/*
 * Requests a device's state through RetryHelper with attempts = 2 and delay = 500, giving
 * getDevicePower as the onFailure step.
 */
package app.ble

import coroutines.RetryHelper

class DelayedDeviceStateRequest(
    private val repository: BleViewModel,
    private val address: String
) {
    suspend fun run() {
        RetryHelper.retry(
            attempt = { repository.getDeviceState(address) },
            onFailure = { repository.getDevicePower(address) },
            attempts = 2, delay = 500
        )
    }
}
