package app.ble.service

import app.log.LogHolder
import com.talvedor.felix.BleCommService

/**
 * Hands viewModel.events and an AssPostJob for the service to LogHolder.collectFlow.
 */
suspend fun observeFlow(service: BleCommService) {
    LogHolder.collectFlow(service.viewModel.events, AssPostJob(service, null))
}
