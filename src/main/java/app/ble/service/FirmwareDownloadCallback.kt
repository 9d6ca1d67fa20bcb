package app.ble.service

import android.content.Context
import android.net.Uri
import app.crypto.UriListener
import app.firmware.dfu.FirmwareManager
import com.talvedor.felix.bean.FirmwareData

/**
 * The service's firmware download (BleCommEventHandler, a patch's connect): the zip, or null when the
 * download failed, goes on to FirmwareManager.onFirmwareDownloaded, which asks to start the update.
 * No screen waits for it, so there is no activity callback.
 */
class FirmwareDownloadCallback(
    private val firmware: FirmwareData,
    private val context: Context,
    private val address: String,
    private val name: String,
    private val newFirmware: Boolean,
) : UriListener {
    override fun onUriPicked(uri: Uri?) {
        FirmwareManager.onFirmwareDownloaded(context, uri, null, address, name, firmware.videoUrl, newFirmware, firmware.force)
    }
}
