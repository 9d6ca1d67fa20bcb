package app.ble.service

import com.talvedor.felix.BleCommService

/**
 * Passes viewModel.linkState values to a BleCommEventHandler for the service with code 6.
 */
suspend fun observeScanState(service: BleCommService) {
    service.viewModel.linkState.collect(
        BleCommEventHandler(service, 6)
    )
}
