/*
 * Writes a device's mode to the settings store: 0 when enabled is true, otherwise 1.
 */
package app.flow

import app.device2.Device
import app.device2.DeviceDao as StimSettingsDao

class DeviceRecordUpdate(
    private val dao: StimSettingsDao,
    private val device: Device,
    private val enabled: Boolean
) {

    suspend operator fun invoke() {
        dao.updateMode(if (enabled) 0 else 1, device.address)
    }
}
