/*
 * Starts a zip download of a firmware file for the managed device and shows its progress in a
 * popup. The device name comes from the first stored row for the activity's address, or is empty
 * if there is none. The downloader gets the firmware's address and SHA-256 and a 60-second
 * timeout. Its listener is a FirmwareDownloadListener holding the popup, address, name, force flag
 * and activity callback. The function returns as soon as download() returns.
 */
package app.flow

import androidx.lifecycle.lifecycleScope
import com.talvedor.felix.R
import com.talvedor.felix.bean.FirmwareData
import com.talvedor.felix.repository.local.FskDatabase
import com.talvedor.felix.ui.DeviceManageActivity
import app.crypto.FileDownloader
import app.firmware.dfu.FirmwareDownloadListener
import app.popup.TextProgressPopup
import callback.ActivityCallback

suspend fun firmwareDownload(
    activity: DeviceManageActivity,
    firmware: FirmwareData,
    forceDownload: Boolean
) {
    val dao = FskDatabase.INSTANCE.deviceDao()
    val address = activity.deviceAddress
    val device = dao.getByAddress(address)
    val deviceName = device.getOrNull(0)?.name ?: ""
    // The activity, for the download failure and the progress popup's close.
    val callback = ActivityCallback(activity)
    val title = activity.getString(R.string.firmware_downloading)
    val progressPopup =
        TextProgressPopup(activity, title)
    progressPopup.show()
    val downloader = FileDownloader(
        activity,
        firmware.address,
        activity.lifecycleScope,
        firmware.sha256,
    )
    downloader.titleResId = R.string.firmware_downloading
    downloader.mimeType = "application/zip"
    // The timeout is in milliseconds, so 60000 is one minute.
    downloader.timeoutMillis = 60000
    downloader.callback =
        FirmwareDownloadListener(
            activity.lifecycleScope,
            progressPopup,
            activity,
            address,
            deviceName,
            forceDownload,
            firmware,
            callback,
        )
    downloader.download()
}
