/*
 * Checks the session by sending an encrypted probe made with the stored token and keys. A key
 * rejection is recovered by a fresh key exchange, and an unauthorized error by one token refresh.
 * Each recovery sends at most one more probe, and failures on that probe come back as error
 * responses instead of exceptions.
 */
package app.flow

import auth.forceRelogin
import auth.isUnauthorized
import auth.logWarning
import auth.refreshToken
import com.talvedor.felix.FskApplication
import com.talvedor.felix.R
import com.talvedor.felix.bean.BaseResponse
import com.talvedor.felix.bean.TokenHandShake
import app.log.LogHolder.logger
import app.crypto.CryptoUtils
import app.diag.LogLevel
import app.net.ServiceLocator
import app.base.KeyManager

class HttpRetryCall3 {

    private fun logRelogin() {
        logWarning("Retry http service failed with 401, force to relogin")
        forceRelogin()
    }

    // Sends "hello" encrypted with a new session key
    private suspend fun requestHello(): BaseResponse<*> {
        // A new session key is built on every call from the stored local and server keys. Its
        // first part goes with the request and its second part encrypts the payload.
        val k = CryptoUtils.createSessionKey(KeyManager.getLocalKey(), KeyManager.getServerKey())
        val testData = "hello".toByteArray(Charsets.UTF_8)
        val enc = CryptoUtils.encrypt(testData, k.second)
        return ServiceLocator.httpService.checkToken(CryptoUtils.encodeToString(enc), k.first)!!
    }

    // 10014: the server rejected the key, so exchange a new key pair and send again
    private suspend fun handleResponse(response: BaseResponse<*>): BaseResponse<*> {
        // Any other code, success or failure, is returned unchanged.
        if (response.code != 10014) return response

        val keypair = CryptoUtils.generateKeyPair()
        val handshakeError = BaseResponse<Any?>(10014, FskApplication.context.getString(R.string.handshake_error))
        return try {
            val pkey = keypair.public.encoded
            val base64 = CryptoUtils.encodePublicKey(pkey)
            val shake = TokenHandShake(base64)
            val key = ServiceLocator.httpService.handshake(shake).data?.key ?: return handshakeError
            // Both keys are saved only after the handshake has returned a key.
            KeyManager.saveLocalKey(keypair.private.encoded)
            KeyManager.saveServerKey(CryptoUtils.decodeKey(key, true))
            com.bumptech.glide.d_2.y("HttpService", "Refresh local and server key")
            try {
                requestHello()
            } catch (t: Throwable) {
                retryAfterError(t)
            }
        } catch (e: Exception) {
            handshakeError
        }
    }

    private suspend fun retryAfterError(t: Throwable): BaseResponse<*> {
        // An unauthorized failure on a retry forces a relogin instead of another refresh. Either
        // way the caller gets code 450.
        if (isUnauthorized(t)) logRelogin()
        return BaseResponse<Any?>(450, FskApplication.context.getString(R.string.network_error))
    }

    suspend operator fun invoke(): BaseResponse<*> {
        if (KeyManager.getToken().isBlank()) {

            // Without a token no request is sent, and code 401 is returned.
            return BaseResponse<Any?>(code = 401)
        }

        return try {
            handleResponse(requestHello())
        } catch (t: Throwable) {
            // Only an unauthorized error whose token refresh returns 0 earns one more probe. That
            // probe skips handleResponse, so a 10014 from it is returned as is.
            if (isUnauthorized(t) && refreshToken() == 0) {
                logger?.log(LogLevel.DEBUG, "HttpService", "Refresh token success, retry call http api", false)
                try {
                    requestHello()
                } catch (e: Throwable) {
                    retryAfterError(e)
                }
            } else {
                BaseResponse<Any?>(450, FskApplication.context.getString(R.string.network_error))
            }
        }
    }
}
