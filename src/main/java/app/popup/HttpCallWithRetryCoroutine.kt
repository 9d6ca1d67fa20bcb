/*
 * Fetches MPR data through mprApi and recovers from two kinds of failure before returning a
 * BaseResponse. A 10014 reply starts a new key-pair handshake, saves the exchanged keys and
 * retries once. A thrown unauthorized error starts refreshToken and retries once. A failed
 * handshake gives a 10014 handshake-error response, other failures give 450 network-error
 * responses, and a missing token gives 401 without any request.
 */
package app.popup

import app.auth.forceRelogin
import app.auth.isUnauthorized
import app.auth.logWarning
import app.auth.refreshToken
import app.base.KeyManager
import app.context.AppContext
import app.crypto.CryptoUtils
import app.diag.LogLevel
import app.dispatch.StringResources
import app.log.LogHolder
import app.net.ServiceLocator
import app.text.StringUtils
import com.talvedor.felix.R
import com.talvedor.felix.bean.BaseResponse
import com.talvedor.felix.bean.TokenHandShake
import kotlin.coroutines.cancellation.CancellationException

suspend fun httpCallWithRetryCoroutine(): BaseResponse<out Any?> {
    // With no stored token no request is made, and the caller gets the bare 401 response from the
    // last line.
    if (!StringUtils.isEmpty(KeyManager.token())) {
        try {
            val fetchResponse = ServiceLocator.mprApi.value.fetchMpr()
            // Code 10014: the key handshake has to be redone before retrying
            return if (fetchResponse.code == 10014) {
                // A new key pair is made for each handshake. Only its public half is sent, and the
                // private half is saved only once the server returns a key, so a failed exchange
                // leaves the stored keys as they were.
                val keyPair = CryptoUtils.generateKeyPair()
                // This is built first so that a null server key and any Exception thrown during
                // the exchange both give the same 10014 handshake-error response.
                val errorResponse = BaseResponse<Any?>(10014, AppContext.get().getString(R.string.handshake_error))
                try {
                    val handshake = TokenHandShake(CryptoUtils.chunkedBase64(keyPair.public.encoded))
                    val shakeResponse = ServiceLocator.handshakeApi().postHandshake(handshake)
                    val tokenHandshake = shakeResponse.data as? TokenHandShake
                    val key = tokenHandshake?.key
                    if (key != null) {
                        KeyManager.savePrivateKey(keyPair.private.encoded)
                        KeyManager.savePublicKey(CryptoUtils.base64Decode(key, true))
                        com.bumptech.glide.d_2.y("HttpService", "Refresh local and server key")
                        try {
                            // This is the single retry after rekeying. Its result is returned
                            // without checking, so a second 10014 goes back to the caller as it
                            // is.
                            ServiceLocator.mprApi.value.fetchMpr()
                        } catch (ex2: Throwable) {
                            // An unauthorized failure on the retry forces a relogin, but the
                            // caller still gets the 450 response.
                            if (ex2.isUnauthorized()) {
                                logWarning("Retry http service failed with 401, force to relogin")
                                forceRelogin()
                            }
                            BaseResponse(450, AppContext.get().getString(R.string.network_error))
                        }
                    } else {
                        errorResponse
                    }
                } catch (ex: Exception) {
                    errorResponse
                }
            } else {
                fetchResponse
            }
        } catch (t: Throwable) {
            // Cancellation is rethrown so that a cancelled caller is not reported as a network
            // error.
            if (t is CancellationException) throw t
            if (!t.isUnauthorized()) {
                return BaseResponse(450, StringResources.getString(R.string.network_error, "getString(...)"))
            }
            // Only a refresh code of 0 leads to a retry. Any other code gives a 450 without a
            // second call.
            val refreshCode = refreshToken()
            val result: BaseResponse<out Any?> = if (refreshCode == 0) {
                LogHolder.logger?.log(LogLevel.DEBUG, "HttpService", "Refresh token success, retry call http api", false)
                try {
                    ServiceLocator.mprApi.value.fetchMpr()
                } catch (ex2: Throwable) {
                    if (ex2.isUnauthorized()) {
                        logWarning("Retry http service failed with 401, force to relogin")
                        forceRelogin()
                    }
                    BaseResponse(450, StringResources.getString(R.string.network_error, "getString(...)"))
                }
            } else {
                BaseResponse(450, StringResources.getString(R.string.network_error, "getString(...)"))
            }
            return result
        }
    }
    return BaseResponse(401)
}
