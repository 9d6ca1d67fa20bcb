/*
 * Emits the pairing address set as changed by b7.x_2.V with the address.
 */
package app.ble

suspend fun clearDevicesJob(viewModel: BleViewModel, address: String) {
    val updated = b7.x_2.V(
        viewModel.pairingAddresses.value,
        address
    )
    viewModel.pairingAddresses.emit(updated)
}
