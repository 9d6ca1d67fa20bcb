package app.ble.service

import com.talvedor.felix.BleCommService

/**
 * Passes each connectState value from the view model to a BleCommEventHandler with code 4.
 */
suspend fun observeConnectState(service: BleCommService) {
    service.viewModel.connectState.collect(
        BleCommEventHandler(
            service,
            4
        )
    )
}
