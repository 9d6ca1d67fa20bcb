package app.ble.service

import com.talvedor.felix.BleCommService

/**
 * Passes viewModel.linkState values to a BleCommEventHandler for the service with code 2.
 */
suspend fun observeLinkState(service: BleCommService) {
    service.viewModel.linkState.collect(
        BleCommEventHandler(service, 2)
    )
}
