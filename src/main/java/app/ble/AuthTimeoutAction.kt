/*
 * Closes the connection after a 12-second wait if the address is still connected and not ignored,
 * logging it as an auth timeout; 24 seconds later it starts a scan unless the address is back in
 * connectedAddressesFlow.
 */
package app.ble

import app.diag.LogLevel
import app.log.LogHolder
import kotlinx.coroutines.delay

suspend fun authTimeoutAction(appViewModel: BleViewModel, address: String) {
    delay(12000L)

    val shouldCloseGatt = !appViewModel.ignoredAddresses.value.contains(address) &&
                          appViewModel.connectedAddresses.value.contains(address)
    if (!shouldCloseGatt) {
        return
    }
    LogHolder.logger?.log(LogLevel.WARN, "BleViewModel", "Close connection for $address when auth timeout", true)
    appViewModel.disconnectAndCleanup(address, false)

    delay(24000L)
    if (!appViewModel.connectedAddressesFlow.value.contains(address)) {
        appViewModel.scanDevices(false)
    }
}
