/*
 * Posts the caller's public key as a token handshake and recovers from two kinds of failure before
 * giving up. A response code of 10014 starts a key exchange with a freshly generated key pair,
 * then the original key is posted again. An unauthorized exception instead starts a token refresh
 * followed by the same repost. A second unauthorized failure forces a relogin, and most failures
 * come back as a BaseResponse with code 401, 10014 or 450 rather than as an exception.
 */
package app.flow

import app.base.KeyManager
import app.context.AppContext
import app.crypto.CryptoUtils
import app.diag.LogLevel
import app.log.LogHolder
import app.net.ServiceLocator
import app.text.StringUtils
import app.util.AuthHelper
import com.bumptech.glide.d_2
import com.talvedor.felix.R
import com.talvedor.felix.bean.BaseResponse
import com.talvedor.felix.bean.TokenHandShake
import java.security.KeyPair

internal suspend fun tokenRefreshRetry(keyPair: KeyPair): BaseResponse<TokenHandShake> {
    // A blank stored token ends the call with code 401 before any network request is made.
    if (StringUtils.isBlank(KeyManager.getToken())) {
        return BaseResponse(401)
    }

    try {
        val response = ServiceLocator.service().postHandshake(
            TokenHandShake(CryptoUtils.chunkedBase64(keyPair.public.encoded))
        )!!
        // Any code other than 10014, success or not, is handed back unchanged.
        if (response.code != 10014) {
            return response
        }

        // Handshake rejected: exchange a newly generated key pair with the server
        val newKeyPair = CryptoUtils.generateKeyPair()
        val handshakeError =
            BaseResponse<TokenHandShake>(10014, AppContext.get().getString(R.string.handshake_error))
        // A throw while posting the new key yields the handshake error response rather than 450.
        val refreshResponse = try {
            ServiceLocator.service().postHandshake(
                TokenHandShake(CryptoUtils.chunkedBase64(newKeyPair.public.encoded))
            )
        } catch (e: Exception) {
            return handshakeError
        }
        try {
            val responseToken = refreshResponse.data ?: return handshakeError
            val base64Key = responseToken.key ?: return handshakeError
            // Keys are persisted only after both data and key are present, so a reply missing
            // either leaves the stored keys as they were.
            KeyManager.savePrivateKey(newKeyPair.private.encoded)
            KeyManager.saveServerKey(CryptoUtils.base64Decode(base64Key, true))
            d_2.y("HttpService", "Refresh local and server key")
            // Retry the handshake with the original key pair
            try {
                return ServiceLocator.service().postHandshake(
                    TokenHandShake(CryptoUtils.chunkedBase64(keyPair.public.encoded))
                )!!
            } catch (e2: Throwable) {
                // A 401 on the repost forces a relogin, but the caller still receives the 450
                // network error.
                if (AuthHelper.isUnauthorized(e2)) {
                    AuthHelper.warn("Retry http service failed with 401, force to relogin")
                    AuthHelper.relogin()
                }
                return BaseResponse(450, AppContext.get().getString(R.string.network_error))
            }
        } catch (e: Exception) {
            return BaseResponse(450, AppContext.get().getString(R.string.network_error))
        }
    } catch (e: Throwable) {
        if (AuthHelper.isUnauthorized(e)) {
            // Only a refreshToken result of 0 leads to a retry; any other result falls through to
            // the 450 response below.
            if (AuthHelper.refreshToken() == 0) {
                LogHolder.logger?.log(
                    LogLevel.DEBUG,
                    "HttpService",
                    "Refresh token success, retry call http api",
                    false
                )
                try {
                    return ServiceLocator.service()
                        .postHandshake(
                            TokenHandShake(
                                CryptoUtils.chunkedBase64(
                                    keyPair.public.encoded
                                )
                            )
                        )!!
                } catch (e4: Throwable) {
                    if (AuthHelper.isUnauthorized(e4)) {
                        AuthHelper.warn("Retry http service failed with 401, force to relogin")
                        AuthHelper.relogin()
                    }
                    return BaseResponse(450, AppContext.get().getString(R.string.network_error))
                }
            }
        }
        return BaseResponse(450, AppContext.get().getString(R.string.network_error))
    }
}
