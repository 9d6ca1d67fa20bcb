/*
 * Sends a stimulation run request and recovers from the same failures as the config fetch. A blank
 * token returns 401. A thrown unauthorized error refreshes the token and sends the request once
 * more. Code 10014 starts a key handshake, after which the request's current, lower and upper
 * fields are re-encrypted. They were encrypted with the bytes in tokenHolder.b and are encrypted
 * again with the newly derived session key before the single retry. Network failures come back as
 * code 450.
 */
package app.stimulation

import a7.e_2
import app.base.KeyManager
import app.crypto.CryptoUtils
import app.diag.LogLevel
import app.log.LogHolder
import app.net.ServiceLocator
import com.bumptech.glide.d_2
import com.talvedor.felix.FskApplication
import com.talvedor.felix.R
import com.talvedor.felix.bean.BaseResponse
import com.talvedor.felix.bean.RunStimulationRequestV1
import com.talvedor.felix.bean.TokenHandShake

/**
 * Runs a stimulation request with token refresh on 401 and a new key handshake on 10014.
 */
suspend fun retryRunStimulation(
    request: RunStimulationRequestV1, tokenHolder: e_2
): BaseResponse<*> {
    val localApiService = ServiceLocator
    val token = KeyManager.getToken()
    if (token.isBlank()) {
        return BaseResponse<Any?>(401)
    }
    try {
        // If tokenHolder.a is not a String, this cast throws and the outer catch passes the error
        // to recoverFrom, which returns code 450 for any error that is not unauthorized.
        val t = tokenHolder.a as String
        val response: BaseResponse<*> = localApiService.stimulationApi().runStimulationV1(request, t)

        // No key error, just return
        if (response.code != 10014) {
            return response
        }
        // Regenerate key pair
        val keyPair = CryptoUtils.generateKeyPair()
        val handshakeError = BaseResponse<Any?>(
            10014,
            FskApplication.getInstance().getString(R.string.handshake_error)
        )
        try {
            val encodedPublicKey = keyPair.public.encoded
            val base64Key = CryptoUtils.chunkedBase64(encodedPublicKey)
            val resp = localApiService.handshakeApi().postHandshake(TokenHandShake(base64Key))
            // Response data contains server key
            val data = resp.data ?: return handshakeError
            val serverKey: String = data.key ?: return handshakeError
            // Save keys locally
            KeyManager.setPrivateKey(keyPair.private.encoded)
            KeyManager.setServerKey(CryptoUtils.base64Decode(serverKey, true))
            d_2.y("HttpService", "Refresh local and server key")
            // The amplitudes sealed with the old session key are sealed again with the new one.
            val newKeys = CryptoUtils.deriveSessionKey(KeyManager.getLocalPrivateKey(), KeyManager.getServerPublicKey())
            // Each field is Base64-decoded, AES-decrypted with the old key bytes, AES-encrypted
            // with newKeys.b and Base64-encoded again; if any step throws, the catch below returns
            // the handshake error.
            fun reseal(field: String) = CryptoUtils.base64Encode(CryptoUtils.aesEncryptPkcs7(
                CryptoUtils.aesDecryptPkcs7(CryptoUtils.base64Decode(field, true), tokenHolder.b as ByteArray), newKeys.b as ByteArray))
            // newKeys takes the place of tokenHolder here, so retryRunCall sends newKeys.a as the
            // token argument.
            return retryRunCall(request.copy(current = reseal(request.current), lower = reseal(request.lower), upper = reseal(request.upper)), newKeys)
        } catch (e: Exception) {
            return handshakeError
        }
    } catch (ex: Throwable) {
        return recoverFrom(request, tokenHolder, ex)
    }
}

private suspend fun recoverFrom(
    request: RunStimulationRequestV1, tokenHolder: e_2, ex: Throwable
): BaseResponse<*> {
    if (!ex.isUnauthorized) return networkError()
    if (refreshToken() != 0) return networkError()
    LogHolder.logger?.log(LogLevel.DEBUG, "HttpService", "Refresh token success, retry call http api", false)
    // The token-refresh path keeps the original request and tokenHolder, so the fields are not
    // re-encrypted on this path.
    return retryRunCall(request, tokenHolder)
}

private suspend fun retryRunCall(
    request: RunStimulationRequestV1, tokenHolder: e_2
): BaseResponse<*> {
    try {
        val t = tokenHolder.a as String
        return ServiceLocator.stimulationApi().runStimulationV1(request, t)
    } catch (ex: Throwable) {
        if (ex.isUnauthorized) {
            "Retry http service failed with 401, force to relogin".logWarning()
            forceRelogin()
        }
        return networkError()
    }
}

private fun networkError(): BaseResponse<*> =
    BaseResponse<Any?>(450, FskApplication.getInstance().getString(R.string.network_error))
