/*
 * Fetches the pairing key for a session's ficrId and retries the request after one of two recovery
 * steps. A blank token returns a 401 response without any request. A response code of 10014 starts
 * a key handshake: a new key pair is made, its public key is sent, and the returned server key is
 * stored before a single retry. An unauthorized failure triggers a token refresh and a single
 * retry. Other failures become a 450 response with the network error text.
 */
package app.ble

import app.auth.AuthUtils
import app.base.KeyManager
import app.context.AppContext
import app.crypto.CryptoUtils
import app.diag.LogLevel
import app.log.LogHolder
import app.log.LogHolder as LogUtils
import app.net.ServiceLocator
import com.talvedor.felix.R
import com.talvedor.felix.bean.BaseResponse
import com.talvedor.felix.bean.TokenHandShake

internal class RetryHttpCall(
    private val session: DeviceAuth
) {
    suspend fun invokeSuspend(): BaseResponse<*> {
        if (KeyManager.token().isBlank()) {
            return BaseResponse(401)
        }
        try {
            // A null body makes !! throw a NullPointerException, which goes to the outer catch
            // like any other failure.
            val fetchPairingKey = ServiceLocator.pairingApi().fetchPairingKey(session.ficrId)!!
            // Any response code other than 10014 is returned as is, success or not.
            if (fetchPairingKey.code != 10014) {
                return fetchPairingKey
            }
            val generateKeyPair = CryptoUtils.generateKeyPair()
            val errorResponse = BaseResponse<Any?>(
                10014,
                AppContext.context().getString(R.string.handshake_error)
            )
            try {
                val handshake = ServiceLocator.handshakeApi().handshake(
                    TokenHandShake(CryptoUtils.chunkedBase64(generateKeyPair.public.encoded))
                )
                // If there is no key in the handshake data, nothing is stored and the handshake
                // error response is returned.
                val key = handshake.data?.key ?: return errorResponse
                // Both keys are saved before the retry, so the retried call can use the new pair.
                KeyManager.savePrivateKey(generateKeyPair.private.encoded)
                KeyManager.saveServerKey(CryptoUtils.base64Decode(key, true))
                LogUtils.info("HttpService", "Refresh local and server key")
                // Retry the call with the refreshed keys
                return try {
                    ServiceLocator.pairingApi().fetchPairingKey(session.ficrId)!!
                } catch (th: Throwable) {
                    // If the retry is rejected as unauthorized, the user is logged out. Every
                    // failure here still returns 450.
                    if (AuthUtils.isUnauthorized(th)) {
                        AuthUtils.logWarning("Retry http service failed with 401, force to relogin")
                        AuthUtils.logout()
                    }
                    BaseResponse<Any?>(
                        450, AppContext.context().getString(
                            R.string.network_error
                        )
                    )
                }
            } catch (e2: java.lang.Exception) {
                // Only Exception subclasses end up here. Other Throwables from the handshake go to
                // the outer catch.
                return errorResponse
            }
        } catch (th: Throwable) {
            if (!AuthUtils.isUnauthorized(th)) {
                return BaseResponse<Any?>(
                    450, AppContext.context().getString(
                        R.string.network_error
                    )
                )
            }
            // Only a result of 0 from refreshToken counts as success. Any other value returns 450
            // without a retry.
            if (AuthUtils.refreshToken() != 0) {
                return BaseResponse<Any?>(
                    450, AppContext.context().getString(
                        R.string.network_error
                    )
                )
            }
            LogHolder.logger?.log(
                LogLevel.DEBUG,
                "HttpService",
                "Refresh token success, retry call http api",
                false
            )
            // The call is retried only once. A second unauthorized failure logs the user out
            // instead of refreshing again.
            return try {
                ServiceLocator.pairingApi().fetchPairingKey(session.ficrId)!!
            } catch (retryError: Throwable) {
                if (AuthUtils.isUnauthorized(retryError)) {
                    AuthUtils.logWarning("Retry http service failed with 401, force to relogin")
                    AuthUtils.logout()
                }
                BaseResponse<Any?>(
                    450, AppContext.context().getString(
                        R.string.network_error
                    )
                )
            }
        }
    }
}
