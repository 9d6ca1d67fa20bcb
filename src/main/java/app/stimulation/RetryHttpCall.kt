/*
 * Loads the user config and recovers from two kinds of failure. If the stored token is blank, it
 * returns code 401 without sending a request. If the response has code 10014, it makes a new key
 * pair, posts the public key in a handshake, stores its private key and the server's key, and
 * calls once more. If a call throws, recoverFrom refreshes the token on an unauthorized error and
 * calls once more. Every path returns a BaseResponse instead of throwing.
 */
package app.stimulation

import app.base.KeyManager
import app.crypto.CryptoUtils
import app.diag.LogLevel
import app.log.LogHolder
import app.net.ServiceLocator
import com.bumptech.glide.d_2
import com.talvedor.felix.FskApplication
import com.talvedor.felix.R
import com.talvedor.felix.bean.BaseResponse
import com.talvedor.felix.bean.TokenHandShake

/**
 * Fetch config with automatic token-refresh and handshake-retry on 10014.
 * Identical logic to [retryRunStimulation] but without stimulation params.
 */
suspend fun retryHttpCall(): BaseResponse<*> {
    val localApiService = ServiceLocator
    val token = KeyManager.getToken()
    if (token.isBlank()) {
        return BaseResponse<Any?>(401)
    }

    try {
        val response: BaseResponse<*> = localApiService.userApi().getConfig(null)

        if (response.code != 10014) {
            return response
        }

        // The private key is stored only after the server sends back a key, so a failed handshake
        // leaves the stored keys unchanged.
        val keyPair = CryptoUtils.generateKeyPair()
        val handshakeError = BaseResponse<Any?>(
            10014,
            FskApplication.getInstance().getString(R.string.handshake_error)
        )
        try {
            val encodedPublicKey = keyPair.public.encoded
            val base64Key = CryptoUtils.chunkedBase64(encodedPublicKey)
            val resp = localApiService.handshakeApi().postHandshake(TokenHandShake(base64Key))
            val data = resp.data ?: return handshakeError
            val serverKey: String = data.key ?: return handshakeError
            KeyManager.setPrivateKey(keyPair.private.encoded)
            KeyManager.setServerKey(CryptoUtils.base64Decode(serverKey, true))
            d_2.y("HttpService", "Refresh local and server key")
            return retryUserInfo()
        } catch (e: Exception) {
            return handshakeError
        }
    } catch (ex: Throwable) {
        return recoverFrom(ex)
    }
}

private suspend fun recoverFrom(ex: Throwable): BaseResponse<*> {
    if (!ex.isUnauthorized) return networkError()
    // Any nonzero result from refreshToken counts as a failure and gives code 450 with no retry.
    if (refreshToken() != 0) return networkError()
    LogHolder.logger?.log(LogLevel.DEBUG, "HttpService", "Refresh token success, retry call http api", false)
    return retryUserInfo()
}

private suspend fun retryUserInfo(): BaseResponse<*> {
    try {
        return ServiceLocator.userApi().getConfig(null)
    } catch (ex: Throwable) {
        // Only an unauthorized error on the single retry forces a relogin; the first unauthorized
        // error goes to recoverFrom instead.
        if (ex.isUnauthorized) {
            "Retry http service failed with 401, force to relogin".logWarning()
            forceRelogin()
        }
        return networkError()
    }
}

private fun networkError(): BaseResponse<*> =
    BaseResponse<Any?>(450, FskApplication.getInstance().getString(R.string.network_error))
