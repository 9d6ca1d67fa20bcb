/*
 * Tells the server through userApi that one notification has been read, then logs the outcome
 * under the DailySummary tag. It follows the same recovery path as the MPR fetch: a 10014 reply
 * starts a new key handshake and one retry, and a thrown unauthorized error starts refreshToken
 * and one retry. Other failures become 450 responses. Nothing is returned, so the final response
 * only feeds the closing log line.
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
import com.talvedor.felix.bean.NotificationReadRequest
import com.talvedor.felix.bean.TokenHandShake

suspend fun markNotificationReadCoroutine(notificationId: String) {
    // Every branch below assigns this, so the closing log line always has a response to read.
    var response: BaseResponse<Any>
    if (!StringUtils.isEmpty(KeyManager.token())) {
        try {
            response = ServiceLocator.userApi().markNotificationRead(NotificationReadRequest(notificationId))
            // Code 10014: the key handshake has to be redone before retrying
            if (response.code == 10014) {
                val keyPair = CryptoUtils.generateKeyPair()
                // This is overwritten before the handshake. A null server key, or an Exception
                // caught by the empty handler, therefore leaves this 10014 handshake-error
                // response in place instead of the original reply.
                response = BaseResponse<Any>(10014, AppContext.get().getString(R.string.handshake_error))
                try {
                    val handshake = TokenHandShake(CryptoUtils.chunkedBase64(keyPair.public.encoded))
                    val shakeResponse = ServiceLocator.handshakeApi().postHandshake(handshake)
                    // The nullable cast lets a null data field through as a null key, which skips
                    // saving keys and skips the retry.
                    val key = (shakeResponse.data as TokenHandShake?)?.key
                    if (key != null) {
                        KeyManager.savePrivateKey(keyPair.private.encoded)
                        KeyManager.savePublicKey(CryptoUtils.base64Decode(key, true))
                        com.bumptech.glide.d_2.y("HttpService", "Refresh local and server key")
                        // The retried request's response replaces the handshake error. A second
                        // 10014 here is not handled again.
                        response = try {
                            ServiceLocator.userApi().markNotificationRead(NotificationReadRequest(notificationId))
                        } catch (e: Throwable) {
                            // A 401 on the retry forces a relogin, but the response still becomes
                            // 450.
                            if (e.isUnauthorized()) {
                                logWarning("Retry http service failed with 401, force to relogin")
                                forceRelogin()
                            }
                            BaseResponse(450, AppContext.get().getString(R.string.network_error))
                        }
                    }
                } catch (e: Exception) {
                }
            }
        } catch (t: Throwable) {
            // Only errors judged unauthorized lead to a token refresh. Any other error thrown in
            // the try block, including one from key-pair generation, becomes a 450 response.
            response = if (t.isUnauthorized()) {
                var retryResponse: BaseResponse<Any>
                // A refresh code of 0 counts as success and allows exactly one retry. Any other
                // code gives a 450.
                if (refreshToken() == 0) {
                    LogHolder.logger?.log(LogLevel.DEBUG, "HttpService", "Refresh token success, retry call http api", false)
                    try {
                        retryResponse = ServiceLocator.userApi().markNotificationRead(NotificationReadRequest(notificationId))
                    } catch (e2: Throwable) {
                        if (e2.isUnauthorized()) {
                            logWarning("Retry http service failed with 401, force to relogin")
                            forceRelogin()
                        }
                        retryResponse = BaseResponse(450, StringResources.getString(R.string.network_error, "getString(...)"))
                    }
                } else {
                    retryResponse = BaseResponse(450, StringResources.getString(R.string.network_error, "getString(...)"))
                }
                retryResponse
            } else {
                BaseResponse(450, StringResources.getString(R.string.network_error, "getString(...)"))
            }
        }
    } else {
        // With no token nothing is sent, so the log line reports the success flag of a bare 401
        // response.
        response = BaseResponse(401)
    }
    // The log text is built from the notification id followed by response.success().
    com.bumptech.glide.d_2.y("DailySummary", StringResources.concat("Mark message ", notificationId, " as read ").append(response.success()).toString())
}
