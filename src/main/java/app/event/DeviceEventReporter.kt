package app.event

import app.diag.LogLevel
import app.log.LogHolder
import com.talvedor.felix.bean.DeviceEvent

/**
 * Reports a patch event (connect, disconnect, auth failure, stimulation state, ...). The BLE files
 * call it as DeviceEventReporter.report and under DeviceHelper's names. For now the event goes out
 * through the app's logger as an uploaded line; DeviceHelper.reportEvent's patch-log upload takes
 * this place once DeviceHelper is in the build.
 */
object DeviceEventReporter {

    @JvmStatic
    suspend fun reportEvent(address: String, event: DeviceEvent, detail: String) {
        LogHolder.logger?.log(LogLevel.INFO, "DeviceEvent", "$address ${event.name}(${event.n}) $detail", true)
    }

    @JvmStatic
    suspend fun report(address: String, event: DeviceEvent) = reportEvent(address, event, "")

    @JvmStatic
    suspend fun handleDeviceEvent(address: String, event: DeviceEvent) = reportEvent(address, event, "")
}
