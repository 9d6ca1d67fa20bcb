/*
 * Checks a server for a newer app build at most once per interval and offers installApk to hand a
 * downloaded package Uri to the system installer. checkUpdate settles on one response through
 * token, key-handshake and token-refresh retries, then checks its version and, given an address,
 * starts a FileDownloader built by createDownloadTask with a DownloadCallback. The shared checking
 * flag and lastCheckTime throttle overlapping and repeated calls.
 */
package app.base

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import app.common.DownloadCallback
import app.crypto.CryptoUtils
import app.crypto.FileDownloader
import app.crypto.UriListener
import app.diag.LogLevel
import app.http.forceRelogin
import app.http.isUnauthorized
import app.http.logWarning
import app.http.refreshToken
import app.log.LogHolder.logger
import app.net.ServiceLocator
import app.text.StringUtils
import app.util.CoroutineUtils.showToast
import app.version.Version
import com.talvedor.felix.BleCommService
import com.talvedor.felix.FskApplication
import com.talvedor.felix.R
import com.talvedor.felix.bean.AppData
import com.talvedor.felix.bean.BaseResponse
import com.talvedor.felix.bean.TokenHandShake
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicBoolean

object UpdateManager {

    /**
     * 12 h × 60 min × 60 s × 1000 ms = 43,200,000 ms between checks that started a download.
     */
    private const val TIME_INTERVAL_MILLIS = 12L * 60L * 60L * 1000L

    /**
     * True while checkUpdate runs; getAndSet lets only one caller in at a time.
     */
    @JvmField
    val checking = AtomicBoolean(false)

    /**
     * Advanced only when a download starts, so a check that finds no update or no address can be
     * repeated at once.
     */
    @JvmField
    var lastCheckTime: Long = 0L

    @JvmStatic
    fun createDownloadTask(
        context: Context,
        url: String,
        coroutineScope: CoroutineScope,
        callback: UriListener?,
    ): FileDownloader = FileDownloader(context, url, coroutineScope, null).apply {
        titleResId = R.string.app_downloading
        mimeType = "application/vnd.android.package-archive"
        // Three minutes, 180,000 ms.
        this.timeoutMillis = 3 * 60 * 1000L
        this.callback = callback
    }

    @JvmStatic
    fun installApk(context: Activity, uri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW)
        // NEW_TASK starts the installer as its own task; the read grant lets it open a Uri it
        // doesn't own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // A device with no handler for the package type gets a toast instead of a crash.
            showToast(R.string.install_app_failed, null)
        }
    }

    suspend fun checkUpdate(context: BleCommService, coroutineScope: CoroutineScope) {
        val curTime = System.currentTimeMillis()
        // Short-circuit: when throttled, getAndSet isn't called, so the flag is untouched;
        // returning here also skips the finally below.
        if (curTime - lastCheckTime < TIME_INTERVAL_MILLIS || checking.getAndSet(true)) {
            return
        }

        try {
        // With no token the request is skipped and the 401 result leads to no download.
        val result: BaseResponse<AppData> = if (StringUtils.isTokenEmpty(KeyManager.token)) {
            BaseResponse(401)
        } else {
            try {
                val response = com.bumptech.glide.e_2.k(ServiceLocator.appApi())!!
                if (response.code != 10014) {
                    response
                } else {
                    // Code 10014: exchange keys with the server, then retry once
                    val keyPair = CryptoUtils.generateKeyPair()
                    val handshakeError = BaseResponse<AppData>(
                        10014,
                        FskApplication.context.getString(R.string.handshake_error)
                    )
                    try {
                        val handshakeApi = ServiceLocator.handshakeApi()
                        val publicKey = keyPair.public
                        val shake = TokenHandShake(CryptoUtils.encode(publicKey.encoded))
                        // A reply without a key gives handshakeError; any exception in this block,
                        // including while saving keys, gives it too.
                        val key = handshakeApi.handshake(shake).data?.key
                        if (key == null) {
                            handshakeError
                        } else {
                            KeyManager.saveLocalKey(keyPair.private.encoded)
                            KeyManager.saveServerKey(CryptoUtils.decode(key, true))
                            com.bumptech.glide.d_2.y("HttpService", "Refresh local and server key")
                            // Only one retry; a second 401 forces relogin and, like any other
                            // failure, yields the 450 network error.
                            try {
                                com.bumptech.glide.e_2.k(ServiceLocator.appApi())!!
                            } catch (t: Throwable) {
                                if (t.isUnauthorized) {
                                    logWarning("Retry http service failed with 401, force to relogin")
                                    forceRelogin()
                                }
                                BaseResponse(450, FskApplication.context.getString(R.string.network_error))
                            }
                        }
                    } catch (e: Exception) {
                        handshakeError
                    }
                }
            } catch (t: Throwable) {
                // refreshToken is called only for 401-type failures, and only a return of 0 leads
                // to a retry; a non-401 failure gives 450 at once.
                if (!t.isUnauthorized || refreshToken() != 0) {
                    BaseResponse(450, FskApplication.context.getString(R.string.network_error))
                } else {
                    logger?.log(LogLevel.DEBUG, "HttpService", "Refresh token success, retry call http api", false)
                    try {
                        com.bumptech.glide.e_2.k(ServiceLocator.appApi())!!
                    } catch (e: Throwable) {
                        if (e.isUnauthorized) {
                            logWarning("Retry http service failed with 401, force to relogin")
                            forceRelogin()
                        }
                        BaseResponse(450, FskApplication.context.getString(R.string.network_error))
                    }
                }
            }
        }
        val currentApkVersion = Version(result.data?.version ?: "0")
        if (currentApkVersion > Version("2.0.0.20")) {
            if (!TextUtils.isEmpty(result.data?.address)) {
                lastCheckTime = curTime
                // The check above rules out null here, so !! can't throw.
                val url = result.data?.address!!
                val task = createDownloadTask(context, url, coroutineScope,
                    DownloadCallback(context, result)
                )
                com.bumptech.glide.f_2.a(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), ".apk")
                task.download()
            }
        }

        } finally {
            // Cleared on every exit, exceptions included, so one failed check doesn't block later
            // ones.
            checking.set(false)
        }
    }
}
