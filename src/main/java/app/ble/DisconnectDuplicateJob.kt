/*
 * Logs the duplicate-connection reason, then calls disconnectAndCleanup for the address with true.
 */
package app.ble

import app.log.LogHolder as Navigator

suspend fun disconnectDuplicateJob(
    viewModel: BleViewModel,
    address: String
) {
    com.bumptech.glide.d_2.i(
        Navigator.consoleLogger,
        "BleViewModel",
        "Disconnect device $address as two devices have connected, already"
    )
    viewModel.disconnectAndCleanup(address, true)
}
