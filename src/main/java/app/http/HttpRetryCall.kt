/*
 * Fetches user info and recovers from two kinds of failure before giving up. A blank token returns
 * a bare 401 response with no request made. A response with code 10014 triggers a key exchange: a
 * new key pair is generated, the encoded public key is posted, the local private key and the
 * decoded server key are saved through KeyManager, and the call is made once more. If the first
 * request throws an unauthorized error, the token is refreshed and the call is retried once; a
 * second unauthorized error forces a relogin. Other failures become a 450 response carrying the
 * network-error string.
 */
package app.http

import api.ConnectionManager
import base.KeyManager
import com.talvedor.felix.FskApplication
import com.talvedor.felix.R
import com.talvedor.felix.bean.BaseResponse
import com.talvedor.felix.bean.TokenHandShake
import app.crypto.CryptoUtils
import app.diag.LogLevel
import app.log.LogHolder

suspend fun httpRetryCall(): BaseResponse<*> {
    // With no token there is nothing to authenticate with, so no request is attempted.
    if (KeyManager.token().isBlank()) return BaseResponse<Any?>(401)
    try {
        val api = ConnectionManager.userApi()
        val response = api.getUserInfo()
        // 返回10014时重新交换密钥后重试
        if (response.code != 10014) return response

        val keyPair = CryptoUtils.generateKeyPair()

        // Built before the handshake so that every handshake failure path returns the same 10014
        // response, now carrying the handshake-error text.
        val handshakeResult = BaseResponse<Any?>(10014, FskApplication.instance.getString(R.string.handshake_error))
        try {
            val handshakeApi = ConnectionManager.handshakeApi()
            val publicEncoded = keyPair.public.encoded
            val publicKey = CryptoUtils.chunkedBase64(publicEncoded)
            val localHandShake = TokenHandShake(publicKey)
            val serverHandshakeResponse = handshakeApi.postHandshake(localHandShake)
            val handshake = serverHandshakeResponse.data
            // Missing handshake data or a missing key ends the exchange before either key is
            // saved.
            val serverEncodedKey = handshake?.key ?: return handshakeResult

            val secretKeyLocal = keyPair.private.encoded
            KeyManager.saveLocalPrivateKey(secretKeyLocal)

            val secretKeyServer = CryptoUtils.base64Decode(serverEncodedKey, true)
            KeyManager.saveServerKey(secretKeyServer)

            com.bumptech.glide.d_2.y("HttpService", "Refresh local and server key")
        } catch (e: Exception) {
            return handshakeResult
        }
        try {
            // Only one retry is made; if this call returns 10014 again, that response is returned
            // as it is.
            return ConnectionManager.userApi().getUserInfo()
        } catch (e: Throwable) {
            try {
                if (e.isUnauthorized()) {
                    "Retry http service failed with 401, force to relogin".log()
                    forceRelogin()
                }
                // Any exception from this retry that is not unauthorized still ends here as a 450
                // network-error response.
                return BaseResponse<Any?>(450, FskApplication.instance.getString(R.string.network_error))
            } catch (e: Exception) {
                return handshakeResult
            }
        }
    } catch (e: Throwable) {
        // Reached only when the first request, key generation or the string lookup throws, because
        // every inner path returns on its own.
        if (!e.isUnauthorized()) {
            return BaseResponse<Any?>(450, FskApplication.instance.getString(R.string.network_error))
        }
        // A nonzero result from refreshToken is treated as a network error, without forcing a
        // relogin.
        if (refreshToken() != 0) {
            return BaseResponse<Any?>(450, FskApplication.instance.getString(R.string.network_error))
        }
        LogHolder.logger?.log(LogLevel.DEBUG, "HttpService", "Refresh token success, retry call http api", false)
        try {
            return ConnectionManager.userApi().getUserInfo()
        } catch (e: Throwable) {
            if (e.isUnauthorized()) {
                "Retry http service failed with 401, force to relogin".log()
                forceRelogin()
            }
            return BaseResponse<Any?>(450, FskApplication.instance.getString(R.string.network_error))
        }
    }
}
