package app.ble

suspend fun setDeviceValueJob(
    viewModel: BleViewModel,
    flow: w7.k_2<*>,
    value: Any,
    key: String
) {
    // Delegates to the BleViewModel static, passing the view model explicitly.
    BleViewModel.setDeviceValue(viewModel, flow, value, key)
}
