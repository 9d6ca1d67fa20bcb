package app.event

import app.device.DeviceHelper
import com.talvedor.felix.bean.DeviceEvent

/**
 * Reports a patch event (connect, disconnect, auth failure, stimulation state, ...) under the name
 * DeviceConnectedJob calls: each member hands on to DeviceHelper's patch-log upload.
 */
object DeviceEventReporter {

    @JvmStatic
    suspend fun reportEvent(address: String, event: DeviceEvent, detail: String) =
        DeviceHelper.reportEvent(address, event, detail)

    @JvmStatic
    suspend fun report(address: String, event: DeviceEvent) = DeviceHelper.handleDeviceEvent(address, event)

    @JvmStatic
    suspend fun handleDeviceEvent(address: String, event: DeviceEvent) = DeviceHelper.handleDeviceEvent(address, event)
}
