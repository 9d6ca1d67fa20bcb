/*
 * Keeps only the scan results whose address is connected or ready, and emits that list back into
 * scanResults.
 */
package app.ble

suspend fun filterDevicesAction(appViewModel: BleViewModel) {
    val filteredResults = appViewModel.scanResults.value.filter {
        appViewModel.connectedAddresses.value.contains(it.device.address) ||
        appViewModel.readyAddresses.value.contains(it.device.address)
    }
    appViewModel.scanResults.emit(filteredResults)
}
