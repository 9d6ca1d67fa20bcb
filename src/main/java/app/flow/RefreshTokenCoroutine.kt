/*
 * Asks the firmware service for refresh data and emits it to packageData only when the final
 * response succeeds and carries data. A 10014 response starts a key handshake: a fresh key pair is
 * made, the public key is posted, both keys are saved, and the call is retried once. A thrown 401
 * refreshes the token and retries once. Other failures become a 450 network-error response.
 */
package app.flow

import app.log.LogHolder.logger
import app.crypto.CryptoUtils
import app.base.KeyManager
import app.diag.LogLevel
import app.net.ServiceLocator as HttpService
import app.net.refreshFirmware
import app.util.forceRelogin
import app.util.isUnauthorized
import app.util.logWarn
import app.util.refreshToken
import com.talvedor.felix.FskApplication
import com.talvedor.felix.R
import com.talvedor.felix.bean.BaseResponse
import com.talvedor.felix.bean.TokenHandShake

internal suspend fun refreshTokenCoroutine(repository: SettingsViewModel, force: Boolean) {
    // With no stored token, nothing is requested or emitted.
    if (KeyManager.token().isBlank()) return
    val result = try {
        val result = HttpService.firmwareService().refreshFirmware(force)
        // This branch is taken on a returned code, not a thrown error. Errors thrown while
        // handling it fall into the inner catch, not the outer 401 handler.
        if (result.code == 10014) {
            val keyPair = CryptoUtils.generateKeyPair()
            val handshakeResult = BaseResponse<Any>(
                code = 10014,
                FskApplication.instance.getString(R.string.handshake_error)
            )
            // Any failure during the key exchange falls back to the handshake error response
            try {
                val options = TokenHandShake(CryptoUtils.encodeKey(keyPair.public.encoded))
                val key = HttpService.handshakeService().postHandshake(options).data?.key
                // With no server key, the local 10014 handshake error is the result and no keys
                // are saved.
                if (key == null) {
                    handshakeResult
                } else {
                    KeyManager.savePrivateKey(keyPair.private.encoded)
                    KeyManager.saveServerKey(CryptoUtils.decodeKey(key, true))
                    com.bumptech.glide.d_2.y(("HttpService"), ("Refresh local and server key"))
                    try {
                        HttpService.firmwareService().refreshFirmware(force)
                    } catch (t: Throwable) {
                        // A 401 on the single retry after the handshake forces a relogin. Every
                        // retry failure ends as the 450 response.
                        if (t.isUnauthorized()) {
                            logWarn("Retry http service failed with 401, force to relogin")
                            forceRelogin()
                        }
                        BaseResponse(450, FskApplication.instance.getString(R.string.network_error))
                    }
                }
            } catch (e: Exception) {
                handshakeResult
            }
        } else {
            result
        }
    } catch (t: Throwable) {
        // On 401 try to refresh the token once and retry the call
        if (t.isUnauthorized() && refreshToken() == 0) {
            logger?.log(LogLevel.DEBUG, "HttpService", "Refresh token success, retry call http api", false)
            try {
                HttpService.firmwareService().refreshFirmware(force)
            } catch (retryError: Throwable) {
                if (retryError.isUnauthorized()) {
                    logWarn("Retry http service failed with 401, force to relogin")
                    forceRelogin()
                }
                BaseResponse(450, FskApplication.instance.getString(R.string.network_error))
            }
        } else {
            BaseResponse(450, FskApplication.instance.getString(R.string.network_error))
        }
    }
    if (result.success() && result.data != null)
        repository.packageData.emit(result.data)
}
