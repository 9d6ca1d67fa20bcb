package app.ble.service

import com.talvedor.felix.BleCommService

/**
 * Passes each bondState value from the view model to a BleCommEventHandler with code 3.
 */
suspend fun observeBondState(service: BleCommService) {
    service.viewModel.bondState.collect(
        BleCommEventHandler(
            service,
            3
        )
    )
}
