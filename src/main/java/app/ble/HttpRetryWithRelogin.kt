/*
 * Fetches the security token through authService and recovers from two kinds of failure before
 * giving up. If the reply has code 10014, it swaps keys with handshakeService, stores both keys
 * through KeyManager and retries once. If the call throws a 401, it calls refreshToken and retries
 * once. A 401 on either retry calls forceRelogin. Any other failure ends in a BaseResponse with
 * code 450, or 10014 if the handshake fails.
 */
package app.ble

import app.base.KeyManager
import app.crypto.CryptoUtils
import app.diag.LogLevel
import app.log.LogHolder
import app.net.HttpService
import com.talvedor.felix.FskApplication
import com.talvedor.felix.R
import com.talvedor.felix.bean.BaseResponse
import com.talvedor.felix.bean.TokenHandShake

/** Fetch the security token; on 10014 exchange new keys and retry, on 401 refresh the token and retry. */
internal suspend fun HttpService.retryWithRelogin(): BaseResponse<*> {
    // With no stored token nothing is requested, and the caller gets 401 at once.
    if (KeyManager.instance.getToken().isBlank()) {
        return BaseResponse(401)
    }
    return try {
        val response = authService.fetchSecurityToken()!!
        if (response.code != 10014) {
            return response
        }
        // 10014: send a fresh public key to the server, store both keys, then retry
        val keyPair = CryptoUtils.generateKeyPair()
        val handshakeError = BaseResponse<Any>(10014, FskApplication.appContext.getString(R.string.handshake_error))
        try {
            val publicKey = CryptoUtils.encodeKey(keyPair.public.encoded)
            val handshake = handshakeService.handshake(TokenHandShake(publicKey))
            // If the reply has no key, this returns before any key is stored.
            val key = handshake.data?.key ?: return handshakeError
            KeyManager.instance.saveLocalKey(keyPair.private.encoded)
            KeyManager.instance.saveServerKey(CryptoUtils.decodeKey(key, true))
            com.bumptech.glide.d_2.y("HttpService", "Refresh local and server key")
            runCatching { authService.fetchSecurityToken()!! }
                .getOrElse {
                    if (isUnauthorized(it)) {
                        logWarning("Retry http service failed with 401, force to relogin")
                        forceRelogin()
                    }
                    BaseResponse(450, FskApplication.appContext.getString(R.string.network_error))
                }
        } catch (e: Exception) {
            handshakeError
        }
    } catch (t: Throwable) {
        // On 401 refresh the token once and retry
        if (!isUnauthorized(t)) {
            return BaseResponse(450, FskApplication.appContext.getString(R.string.network_error))
        }
        // refreshToken signals success with 0. Any other value gives the network error without a
        // retry.
        val result: Int = refreshToken()
        if (result != 0) {
            return BaseResponse(450, FskApplication.appContext.getString(R.string.network_error))
        }
        LogHolder.logger?.log(LogLevel.DEBUG, "HttpService", "Refresh token success, retry call http api", false)
        runCatching { authService.fetchSecurityToken()!! }
            .getOrElse {
                if (isUnauthorized(it)) {
                    logWarning("Retry http service failed with 401, force to relogin")
                    forceRelogin()
                }
                BaseResponse(450, FskApplication.appContext.getString(R.string.network_error))
            }
    }
}
