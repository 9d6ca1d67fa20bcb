/*
 * Uploads a BLE patch log and tries to recover from two kinds of failure. A response with code
 * 10014 starts a key handshake: a new key pair is made and its public key is sent. The server key
 * that comes back and the new private key are stored in KeyManager, and then the upload is retried
 * once. A thrown unauthorized error leads instead to a token refresh and one retry. Other errors,
 * and retries that throw, end as a 450 response.
 */
package app.ble

import app.base.KeyManager
import app.context.AppContext
import app.crypto.CryptoUtils
import app.diag.LogLevel
import app.log.LogHolder
import app.net.ServiceLocator
import com.talvedor.felix.R
import com.talvedor.felix.bean.BaseResponse
import com.talvedor.felix.bean.BlePatchLog
import com.talvedor.felix.bean.TokenHandShake

class HttpRetryRequest(
    private val patchLog: BlePatchLog
) {
    suspend fun run(): BaseResponse<*> {
        // Without a token no request is sent, and a 401 response is returned.
        if (KeyManager.token().isNullOrEmpty()) {
            return BaseResponse<Any?>(401)
        }
        try {
            val response = ServiceLocator.patchLogApi().postBlePatchLog(patchLog)
            if (response.code != 10014) return response

            val keyPair = CryptoUtils.generateKeyPair()
            val errorMsg = AppContext.get().getString(R.string.handshake_error)
            val errorResponse = BaseResponse<Any?>(10014, errorMsg)
            try {
                val localKey = CryptoUtils.chunkedBase64(keyPair.public.encoded)
                val handshake = ServiceLocator.handshakeApi().postHandshake(
                    TokenHandShake(localKey)
                )
                // If the handshake carries no key, neither key is stored and the 10014 error
                // response is returned.
                val serverKey = handshake.data?.key ?: return errorResponse
                KeyManager.setPrivateKey(keyPair.private.encoded)
                KeyManager.setServerKey(CryptoUtils.base64Decode(serverKey, true))
                LogHolder.info("HttpService", "Refresh local and server key")
                return try {
                    ServiceLocator.patchLogApi().postBlePatchLog(patchLog)
                } catch (retryError: Throwable) {
                    // A retry rejected as unauthorized forces a new login. In either case the
                    // caller gets the 450 response.
                    if (isUnauthorized(retryError)) {
                        logWarn("Retry http service failed with 401, force to relogin")
                        forceRelogin()
                    }
                    networkError()
                }
            } catch (e: Exception) {
                return errorResponse
            }
        } catch (e: Throwable) {
            if (!isUnauthorized(e)) {
                return networkError()
            }
            // Only a refresh result of 0 leads to a retry.
            return if (refreshToken() == 0) {
                LogHolder.logger?.log(
                    LogLevel.DEBUG,
                    "HttpService",
                    "Refresh token success, retry call http api",
                    false
                )
                try {
                    ServiceLocator.patchLogApi().postBlePatchLog(patchLog)
                } catch (retryError: Throwable) {
                    if (isUnauthorized(retryError)) {
                        logWarn("Retry http service failed with 401, force to relogin")
                        forceRelogin()
                    }
                    networkError()
                }
            } else {
                networkError()
            }
        }
    }

    private fun networkError() = BaseResponse<Any?>(
        450, AppContext.get().getString(R.string.network_error)
    )
}
