/*
 * Forwards an error-recovery device event for the address to DeviceHelper.
 */
package app.ble

import app.device.DeviceHelper
import com.talvedor.felix.bean.DeviceEvent

suspend fun errRecoveryEventAction(address: String) {
    DeviceHelper.handleDeviceEvent(address, DeviceEvent.DEV_ERR_RECOVERY)
}
