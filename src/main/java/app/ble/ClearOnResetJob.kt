/*
 * Handles a Bluetooth on/off change. When Bluetooth is off, it empties every per-device flow,
 * cache and session map on the view model. It then emits the new state to bluetoothEnabled in both
 * cases.
 */
package app.ble

suspend fun clearOnResetJob(
    viewModel: BleViewModel,
    bluetoothOn: Boolean
) {
    if (!bluetoothOn) {
        viewModel.authSessions.clear()
        viewModel.pairingAddresses.emit(emptySet())
        viewModel.connectedAddresses.emit(emptySet())
        viewModel.scanResults.emit(emptyList())
        viewModel.deviceStates.emit(emptyMap())
        viewModel.stimOutputs.emit(emptyMap())
        viewModel.stimEnabledFlags.emit(emptyMap())
        viewModel.readyAddresses.emit(emptySet())
        viewModel.treatmentModes.emit(emptyMap())
        viewModel.ignoredAddresses.emit(emptySet())
        viewModel.stimHistory.clear()
        viewModel.statusBytes.emit(emptyMap())
        viewModel.faultCodes.emit(emptyMap())
        viewModel.stateCodes.emit(emptyMap())
        viewModel.pulseConfigs.emit(emptyMap())
        viewModel.retryCounts.clear()
        viewModel.connectionSteps.clear()
        viewModel.deviceCache.clear()
        viewModel.authSessions.clear()
        viewModel.sessionCache.clear()
    }

    // This runs after the reset, so anything reading state when bluetoothEnabled turns false
    // already sees empty collections.
    viewModel.bluetoothEnabled.emit(bluetoothOn)
}
