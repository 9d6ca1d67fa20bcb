/*
 * Stores the given timestamp under the address in pendingRequests. It then closes the current
 * connection as a manual close and calls connectDevice for the same address after d_2.k(4000L).
 */
package app.ble

import com.bumptech.glide.d_2

internal class ReconnectDeviceJob(
    private val viewModel: BleViewModel,
    private val address: String,
    private val timestamp: Long,
) {

    suspend fun run() {
        viewModel.pendingRequests.put(address, timestamp)
        d_2.y("BleViewModel", "Try to reconnect device $address")
        viewModel.disconnectAndCleanup(address, manualClose = true)
        d_2.k(4000L)
        viewModel.connectDevice(address)
    }
}
