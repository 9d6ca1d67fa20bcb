/*
 * Tells the local user about a device error with a notification, then logs the error and reports a
 * DEV_ERR event with its code. The low-battery texts are used when powerState is LOWER_POWER and
 * the device-error texts otherwise. The notification is skipped while
 * LoginActivityChecker.pendingCount is above zero, but the report is still sent.
 */
package app.ble.service

import app.base.LoginActivityChecker
import app.core.AppComponent
import app.device.DeviceHelper
import app.power.PowerSaveMode
import app.util.CoroutineUtils
import com.bumptech.glide.d_2
import com.talvedor.felix.BleCommService
import com.talvedor.felix.FskApplication
import com.talvedor.felix.R
import com.talvedor.felix.bean.DeviceEvent

suspend fun reportDeviceError(
    deviceId: String,
    powerState: PowerSaveMode,
    service: BleCommService,
    errorCode: Byte
) {
    //1. Notify local user
    val deviceInfo = AppComponent.getDatabase().deviceDao().findByDeviceId(deviceId).getOrNull(0)
    // A device not found in the database gives an empty name in the subtitle.
    val deviceName = deviceInfo?.name ?: ""

    val message = if (powerState == PowerSaveMode.LOWER_POWER) {
        Pair(R.string.low_battery_title, R.string.low_error_notify_subtitle)
    } else {
        Pair(R.string.device_error_notify_title, R.string.device_error_notify_subtitle)
    }
    if (LoginActivityChecker.pendingCount <= 0) {
        // Hashing "<deviceId>_device_error" gives the same id every time for one device, so
        // repeated errors from it reuse a single notification id.
        CoroutineUtils.showNotification(
            FskApplication.instance,
            "${deviceId}_device_error".hashCode(),
            service.getString(message.first),
            service.getString(message.second, deviceName)
        )
    }
    //2. Report device error
    d_2.y("BleCommService", "Report device error $errorCode for $deviceId")
    // Byte.toString gives signed decimal, so the error byte 0xFF is reported as "-1".
    DeviceHelper.reportEvent(deviceId, DeviceEvent.DEV_ERR, errorCode.toString())
}
