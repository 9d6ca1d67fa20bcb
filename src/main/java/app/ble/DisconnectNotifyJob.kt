/*
 * Raises a user notification that a device disconnected and logs a warning about repeated
 * disconnects. The device name shown comes from the saved Device row.
 */
package app.ble

import app.context.AppContext
import app.database.DatabaseProvider
import app.device2.Device
import app.diag.LogLevel
import app.log.LogHolder
import app.util.CoroutineUtils
import com.talvedor.felix.R

suspend fun disconnectNotifyJob(address: String) {
    // The name stays empty when there is no saved row or its name is null, so the subtitle is
    // formatted with "".
    var name = ""
    val databaseDao = DatabaseProvider.getDatabase().deviceDao()
    val list = databaseDao.queryRows(address)
    val savedDevice: Device? = b7.n_2.G0(0, list)
    if (savedDevice != null && savedDevice.name != null) {
        name = savedDevice.name
    }
    val context = AppContext.get()
    val title = context.getString(R.string.device_disconnect_notify_title)
    val message = context.getString(R.string.device_disconnect_notify_subtitle, name)
    CoroutineUtils.showNotification(
        context,
        (address + "_disconnect").hashCode(),
        title,
        message
    )
    LogHolder.logger?.log(
        LogLevel.WARN,
        "BleDisconnectRecord",
        "Device $address disconnect 3 times in one minute",
        true
    )
}
