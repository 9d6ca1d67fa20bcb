/*
 * Calls setAutoReconnect(address, false) for every stored stim settings row. It then launches
 * BleConnectionJob in the connection's own scope, so run returns without waiting for that job.
 */
package app.ble

import di.AppComponent
import kotlinx.coroutines.launch

internal class RestoreSavedDevicesJob(
    private val viewModel: BleViewModel,
) {

    suspend fun run() {
        AppComponent.database().stimSettingsDao()
            .getAll().forEach { entity ->
                viewModel.setAutoReconnect(entity.address, false)
            }
        val connection = viewModel.bleConnection
        connection.scope.launch { BleConnectionJob(connection).run() }
    }
}
