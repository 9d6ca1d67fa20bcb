/*
 * Reports a device's authentication failure by passing its address and DEV_AUTH_FAIL to
 * DeviceHelper.
 */
package app.ble

import app.device.DeviceHelper
import com.talvedor.felix.bean.DeviceEvent

class AuthFailNotifier(private val device: DeviceAuth) {
    suspend fun run() {
        // notify that auth failed
        DeviceHelper.handleDeviceEvent(device.address, DeviceEvent.DEV_AUTH_FAIL)
    }
}
