/*
 * Retries reconnecting to a device through RetryHelper with four attempts. Its onFailure step
 * cleans up the address and then rechecks the assumed-connected devices.
 */
package app.ble

import coroutines.RetryHelper

class DeviceRetryCheck(
    private val repository: BleViewModel,
    private val address: String
) {
    suspend fun run() {
        // Proceeds only when the address is in ignoredAddresses; any other address returns at
        // once.
        if (!repository.ignoredAddresses.value.contains(address)) return
        RetryHelper.retry(
            attempt = {
                repository.reconnectToDevice(address)

            },
            onFailure = {
                repository.disconnectAndCleanup(address, true)
                repository.checkAssumedConnectedDevices()
            },
            attempts = 2 + 2, delay = 500
        )
    }
}
