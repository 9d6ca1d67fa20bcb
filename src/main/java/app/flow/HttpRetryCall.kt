/*
 * Runs the API call from ServiceLocator with one recovery attempt and reports the outcome as a
 * BaseResponse. Without a stored token it returns 401 at once. A 10014 reply starts a key
 * exchange: a fresh RSA public key goes out in a handshake, and when the server returns a key both
 * keys are stored in KeyManager and the call runs again. A thrown error that x4.a_2.H accepts
 * leads instead to a token refresh and one retry. Failed retries give 450 with the network error
 * text, and a failed handshake gives 10014 with the handshake error text.
 */
package app.flow

import app.context.AppContext
import app.base.KeyManager
import app.crypto.CryptoUtils
import app.log.LogHolder
import app.diag.LogLevel
import app.dispatch.StringResources
import app.net.ServiceLocator
import com.bumptech.glide.d_2
import com.talvedor.felix.R
import com.talvedor.felix.bean.BaseResponse
import com.talvedor.felix.bean.TokenHandShake

public suspend fun httpRetryCall(): Any {
    // A blank token returns here before any network call.
    if (KeyManager.getToken().isBlank()) {
        return BaseResponse<Any>(401)
    }
    try {
        val retryApiLambda = t7.u_2.n(ServiceLocator.getApiCall()) as BaseResponse<*>
        // 10014: the keys have to be exchanged again before the call is retried
        if (retryApiLambda.code != 10014) {
            return retryApiLambda
        }
        val rsa = CryptoUtils.generateKeyPair()
        // Built once so that both handshake failure paths, an absent key and a thrown exception,
        // return the same 10014 response.
        val baseResponse = BaseResponse<Any>(10014, AppContext.getContext().getString(R.string.handshake_error))
        try {
            val chunkedBase64 = CryptoUtils.chunkedBase64(rsa.public.encoded)
            val tokenHandShake: TokenHandShake = TokenHandShake(chunkedBase64)
            val response = ServiceLocator.getHandshakeApi().postHandshake(tokenHandShake)
            val data = response.data as TokenHandShake?
            val key = data?.key ?: return baseResponse
            // Both keys are stored before the retry so that it runs with the new pair.
            KeyManager.setPrivateKey(rsa.private.encoded)
            KeyManager.setServerKey(CryptoUtils.base64Decode(key, true))
            d_2.y("HttpService", "Refresh local and server key")
            return try {
                t7.u_2.n(ServiceLocator.getApiCall()) as BaseResponse<*>
            } catch (retryError: Throwable) {
                if (x4.a_2.H(retryError)) {
                    x4.a_2.a0("Retry http service failed with 401, force to relogin")
                    x4.a_2.W()
                }
                BaseResponse<Any>(450, AppContext.getContext().getString(R.string.network_error))
            }
        } catch (handshakeError: Exception) {
            return baseResponse
        }
    } catch (error: Throwable) {
        if (!x4.a_2.H(error)) {
            val err: String = StringResources.getString(R.string.network_error, "getString(...)")
            return BaseResponse<Any>(450, err)
        }
        // A non-zero refresh result counts as failure and returns 450 without a retry.
        if (app.http.refreshToken() != 0) {
            val err: String = StringResources.getString(R.string.network_error, "getString(...)")
            return BaseResponse<Any>(450, err)
        }
        LogHolder.logger?.log(LogLevel.DEBUG, "HttpService", "Refresh token success, retry call http api", false)
        // There is only one retry after a refresh, and a second failure does not trigger another
        // refresh.
        return try {
            t7.u_2.n(ServiceLocator.getApiCall()) as BaseResponse<*>
        } catch (retryError: Throwable) {
            if (x4.a_2.H(retryError)) {
                x4.a_2.a0("Retry http service failed with 401, force to relogin")
                x4.a_2.W()
            }
            val err: String = StringResources.getString(R.string.network_error, "getString(...)")
            BaseResponse<Any>(450, err)
        }
    }
}
