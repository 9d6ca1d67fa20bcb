/*
 * Suspending wrapper that forwards the flow, value and key to BleViewModel.setDeviceValue.
 */
package app.ble

suspend fun setDeviceValueJob(
    viewModel: BleViewModel,
    flow: kotlinx.coroutines.flow.MutableStateFlow<*>,
    value: Any,
    key: String
) {
    BleViewModel.setDeviceValue(viewModel, flow, value, key)
}
