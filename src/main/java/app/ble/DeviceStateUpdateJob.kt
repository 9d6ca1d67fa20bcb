/*
 * Suspending wrapper that forwards the address and name to BleViewModel.updateDeviceState.
 */
package app.ble

suspend fun deviceStateUpdateJob(
    viewModel: BleViewModel,
    address: String,
    name: String
) {
    BleViewModel.updateDeviceState(viewModel, address, name)
}
