package app.ble.service

import com.talvedor.felix.BleCommService

/**
 * Passes each mtuState value from the view model to a BleCommEventHandler with code 5.
 */
suspend fun observeMtuState(service: BleCommService) {
    service.viewModel.mtuState.collect(
        BleCommEventHandler(
            service,
            5
        )
    )
}
