/*
 * Gives a pending connection 16 seconds. If the address is still not connected, it cancels the
 * attempt and tears the connection down. It then waits 24 more seconds and reconnects, and starts
 * a scan if the address is still not connected.
 */
package app.ble

import app.diag.LogLevel
import app.log.LogHolder
import kotlinx.coroutines.delay

class ConnectTimeoutCloser(
    private val viewModel: BleViewModel,
    private val address: String
) {
    suspend fun run() = close()

    suspend fun close() {
        delay(16_000)
        if (address in viewModel.connectedAddresses.value) {
            return
        }
        LogHolder.logger?.log(
            LogLevel.WARN,
            "BleViewModel",
            "Close connection for $address when connect timeout",
            true
        )
        viewModel.cancelConnectJob(address)
        viewModel.disconnectAndCleanup(address, manualClose = false)
        delay(24_000)
        viewModel.connectDevice(address)
        if (address !in viewModel.connectedAddresses.value) {
            viewModel.scanDevices(false)
        }
    }
}
