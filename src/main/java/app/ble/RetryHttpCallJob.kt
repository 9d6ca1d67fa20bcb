/*
 * Posts a device pairing key and turns each failure into a response code. A blank token gives 401.
 * Server code 10014 triggers a key handshake followed by one more post. An unauthorized error gets
 * one retry after a successful token refresh. Other failures give 450 with the network error text.
 */
package app.ble

import com.bumptech.glide.d_2
import com.talvedor.felix.R
import com.talvedor.felix.bean.BaseResponse
import com.talvedor.felix.bean.PostParingKeyRequest
import com.talvedor.felix.bean.TokenHandShake
import common.isUnauthorized
import common.logMessage
import common.refreshToken
import common.relogin
import app.context.AppContext
import app.crypto.CryptoUtils
import app.log.LogHolder
import app.diag.LogLevel
import app.net.ServiceLocator
import app.base.KeyManager

internal class RetryHttpCallJob(
    private val service: DeviceAuth,
    private val keyBytes: ByteArray
    ) {

    suspend fun run(): BaseResponse<*> {
        // With a blank token, no request is sent at all.
        if (KeyManager.getToken().isBlank()) {
            return BaseResponse<Any?>(401)
        }
        try {
            // A null response throws at the assertion and is handled by the outer catch like any
            // other failure.
            val response = postPairing()!!
            if (response.code != 10014) {
                return response
            }
            // 10014: exchange new keys with the server, then post once more
            val keyPair = CryptoUtils.generateKeyPair()
            val handshakeError = BaseResponse<Any?>(
                10014,
                AppContext.get().getString(R.string.handshake_error)
            )
            try {
                val handshake = ServiceLocator.tokenApi().handshake(
                    TokenHandShake(CryptoUtils.encodePublicKey(keyPair.public.encoded))
                )
                val key = handshake.data?.key ?: return handshakeError
                KeyManager.saveLocalKey(keyPair.private.encoded)
                KeyManager.saveServerKey(CryptoUtils.decodeKey(key, true))
                d_2.y("HttpService", "Refresh local and server key")
                // retryPostPairing catches its own failures, so the inner catch here only sees
                // handshake and key-saving errors.
                return retryPostPairing()
            } catch (e: Exception) {
                return handshakeError
            }
        } catch (error: Throwable) {
            // refreshToken is called only for unauthorized errors. Any other error, or a refresh
            // that does not return 0, becomes code 450.
            if (!isUnauthorized(error) || refreshToken() != 0) {
                return BaseResponse<Any?>(
                    450,
                    AppContext.get().getString(R.string.network_error),
                )
            }
            LogHolder.logger?.log(
                LogLevel.DEBUG,
                "HttpService",
                "Refresh token success, retry call http api",
                false
            )
            return retryPostPairing()
        }
    }

    private suspend fun retryPostPairing(): BaseResponse<*> {
        return try {
            postPairing()!!
        } catch (error: Throwable) {
            // A second 401 triggers relogin, but the caller still receives 450.
            if (isUnauthorized(error)) {
                logMessage("Retry http service failed with 401, force to relogin")
                relogin()
            }
            BaseResponse<Any?>(
                450,
                AppContext.get().getString(R.string.network_error),
            )
        }
    }

    /**
     * Sends the constructor's keyBytes Base64-encoded, not the newly generated pair, together with
     * the service's ficrId and address.
     */
    private suspend fun postPairing(): BaseResponse<*>? {
        val request = PostParingKeyRequest(
            ficrId = service.ficrId,
            key = CryptoUtils.base64Encode(keyBytes),
            macAddress = service.address
        )
        return ServiceLocator.deviceApi().postPairingKey(request)
    }
}
