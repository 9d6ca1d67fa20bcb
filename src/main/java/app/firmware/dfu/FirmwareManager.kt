/*
 * Takes a downloaded firmware file on to a start-update popup, and asks the server for newer
 * firmware at most once every twelve hours per device address. onFirmwareDownloaded either clears
 * the shared progress listener after a failed download or queues a DfuStartPopup whose continue
 * listener carries the file URI onward. checkFirmwareUpdate checks the per-address time first,
 * then requestFirmware fetches the firmware data. When the server answers 10014, refreshKeys
 * redoes the key handshake, and after an unauthorized error the request is retried once following
 * a token refresh. Network failures come back as code 450 responses rather than exceptions.
 */
package app.firmware.dfu

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import app.auth.isUnauthorized
import app.auth.logWarn
import app.auth.refreshToken
import app.auth.relogin
import app.base.KeyManager
import app.context.AppContext
import app.crypto.CryptoUtils
import app.device2.ResultUtils
import app.diag.LogLevel
import callback.ActivityCallback as DownloadCallback
import app.log.LogHolder
import app.net.ServiceLocator
import app.net.refreshFirmware
import app.text.StringUtils
import androidx.appcompat.app.AppCompatActivity as BaseActivity
import app.util.CoroutineUtils
import app.version.Version
import com.bumptech.glide.d_2
import com.talvedor.felix.R
import com.talvedor.felix.bean.BaseResponse
import com.talvedor.felix.bean.FirmwareData
import com.talvedor.felix.bean.TokenHandShake
import com.talvedor.felix.ui.DeviceManageActivity
import no.nordicsemi.android.dfu.DfuServiceListenerHelper
import java.util.concurrent.ConcurrentHashMap

/**
 * Handle downloaded firmware, start update operation etc.
 */
object FirmwareManager {

    /**
     * Listener registered for DFU progress. onFirmwareDownloaded unregisters it and sets it to
     * null when the download failed.
     */
    @JvmField
    var progressListener: DfuProgressListenerImpl? = null
    /**
     * Time in milliseconds of the last check that found newer firmware, for each device address.
     * Only successful checks are recorded, so a failed or up-to-date check does not start the
     * 12-hour wait.
     */
    val lastCheckTimes = ConcurrentHashMap<String, Long>()

    @JvmStatic
    fun onFirmwareDownloaded(
        context: Context,
        uri: Uri?,
        callback: DownloadCallback?,
        address: String,
        name: String?,
        description: String?,
        packetReceipt: Boolean,
        forcePopup: Boolean
    ) {
        d_2.y("DfuManager", "Download firmware for $address finish with uri=$uri")
        // A null URI means the download failed: show a message, drop the progress listener, clear
        // the activity's update flag and stop.
        if (uri == null) {
            CoroutineUtils.showMessage(R.string.download_failure, context as? BaseActivity?)
            progressListener?.let {
                DfuServiceListenerHelper.unregisterProgressListener(context, it)
            }
            this.progressListener = null
            if (callback != null) {
                (callback.activity as DeviceManageActivity).firmwareUpdateStatus = false
            }
            return
        }

        val forceUpdateJob =
            DfuStartPopup(context, name, address, packetReceipt, description, forcePopup)
        forceUpdateJob.continueListener = DfuStartClickListener(
            address,
            uri,
            context,
            name,
            packetReceipt,
            callback
        )
        forceUpdateJob.enqueue(false)
    }

    suspend fun checkFirmwareUpdate(
        address: String,
        fromVersion: String,
        usePacketReceipt: Boolean
    ): FirmwareData? {
        val now = System.currentTimeMillis()
        // Example: a check 3 hours after the last recorded one gives 10,800,000 ms, which is below
        // 43,200,000, so null is returned with no request. An address never checked defaults to 0
        // and passes.
        if (now - lastCheckTimes.getOrDefault(address, 0) < 12 * 60 * 60 * 1000) {
            // 12 hours interval
            return null
        }

        // Without a local encrypt key no request is made, and a response with code 401 is built
        // locally instead.
        val response = if (StringUtils.isEmpty(KeyManager.getEncryptKey())) {
            // Do not request when local secret key not available
            BaseResponse<FirmwareData>(401)
        } else {
            requestFirmware(usePacketReceipt)
        }
        val latest: FirmwareData? = response.data
        val latestVersion = Version(latest?.version)
        val compareTo = latestVersion.compareTo(Version(fromVersion))
        // Only a strictly newer version that also has a download address is recorded and returned.
        // Equal or older versions give null.
        if (compareTo > 0) {
            if (!TextUtils.isEmpty(latest?.address)) {
                lastCheckTimes[address] = now
                return latest
            }
        }
        return null
    }

    private suspend fun requestFirmware(usePacketReceipt: Boolean): BaseResponse<FirmwareData> {
        var data: BaseResponse<FirmwareData>
        try {
            data = ServiceLocator.firmwareService().refreshFirmware(usePacketReceipt)
            // Code 10014 asks for a new key handshake. refreshKeys performs it and then repeats
            // the firmware request once.
            if (data.code == 10014) {
                // Server requires a new key handshake
                data = refreshKeys(usePacketReceipt)
            }
        } catch (ex: Throwable) {
            // On an unauthorized error, a token refresh that returns 0 leads to one retry. Any
            // other exception, or a failed refresh, becomes a 450 network-error response.
            data = if (isUnauthorized(ex) && refreshToken() == 0) {
                LogHolder.logger?.log(
                    LogLevel.DEBUG,
                    "HttpService",
                    "Refresh token success, retry call http api",
                    false
                )
                try {
                    ServiceLocator.firmwareService().refreshFirmware(usePacketReceipt)
                } catch (retryEx: Throwable) {
                    // A second unauthorized error on the retry forces a relogin, and a 450
                    // response is still returned.
                    if (isUnauthorized(retryEx)) { // Force user to re-login again
                        logWarn("Retry http service failed with 401, force to relogin")
                        relogin()
                    }
                    BaseResponse(
                        450,
                        AppContext.get().getString(R.string.network_error)
                    )
                }
            } else {
                BaseResponse(
                    450,
                    AppContext.get().getString(R.string.network_error)
                )
            }
        }
        return data
    }

    private suspend fun refreshKeys(usePacketReceipt: Boolean): BaseResponse<FirmwareData> {
        // A fresh key pair is made for each handshake. Its public key is sent base64-encoded, and
        // its private key is saved only after the server replies with its own key.
        val keyPair = CryptoUtils.generateKeyPair()
        // Returned whenever the handshake fails, so the caller sees the same 10014 code the server
        // sent.
        val errorResponse = BaseResponse<FirmwareData>(
            10014,
            AppContext.get()
                .getString(R.string.handshake_error)
        )
        try {
            val base64: String =
                CryptoUtils.chunkedBase64(keyPair.public.encoded)
            val handshake =
                ServiceLocator.authService().postHandshake(TokenHandShake(base64))
            val handShake = handshake.data as TokenHandShake?
                ?: return errorResponse
            val serverPublicKey =
                handShake.key
                    ?: return errorResponse
            val key = keyPair.private.encoded
            KeyManager.savePrivateKey(key)
            val serverKey = CryptoUtils.base64Decode(serverPublicKey, true)
            KeyManager.saveServerKey(
                serverKey
            )
        } catch (ex: Exception) {
            return errorResponse
        }

        d_2.y("HttpService", "Refresh local and server key")
        // With both keys stored, the firmware request is made once more. Failures here are handled
        // as in requestFirmware's retry, with no further handshake.
        return try {
            ServiceLocator.firmwareService().refreshFirmware(usePacketReceipt)
        } catch (ex: Throwable) {
            if (isUnauthorized(ex)) { // Force user to re-login again
                logWarn("Retry http service failed with 401, force to relogin")
                relogin()
            }
            BaseResponse(
                450,
                AppContext.get().getString(R.string.network_error)
            )
        }
    }
}
