/*
 * Records a connection change in the stimSettings DAO. A connected device gets its timestamp
 * refreshed, and a disconnected one is marked not connected. Both cases then call
 * disconnectAndCleanup.
 */
package app.ble

import database.AppComponent

class DeviceConnectionUpdater(
    private val connected: Boolean,
    private val address: String,
    private val repository: BleViewModel
) {
    suspend fun run() {
        val device = AppComponent.getDatabase().stimSettingsDao()
        if (connected) {
            device.updateConnectedTimestamp(address)
        } else {
            device.setConnected(false, address)
        }
        repository.disconnectAndCleanup(address, true)
    }
}
