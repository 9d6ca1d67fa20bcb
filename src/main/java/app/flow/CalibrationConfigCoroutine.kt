/*
 * Loads calibration settings for CalibrationFragment through the user API call and stores the
 * returned stoStim value in stoConfig. calibrationConfig settles on exactly one BaseResponse by
 * trying the call, redoing the key handshake after code 10014 or refreshing the token after an
 * unauthorized error, and retrying once after either. It substitutes error responses for other
 * failures, and finishCalibrationConfig then reads whatever response results.
 */
package app.flow

import app.context.AppContext
import app.crypto.CryptoUtils
import app.log.LogHolder as LogManager
import app.diag.LogLevel
import app.net.ServiceLocator
import app.base.KeyManager
import app.diag.Logger2
import app.util.forceRelogin
import app.util.isUnauthorized
import app.util.refreshToken
import com.talvedor.felix.R
import com.talvedor.felix.bean.BaseResponse
import com.talvedor.felix.bean.ConfigData
import com.talvedor.felix.bean.TokenHandShake
import com.talvedor.felix.ui.CalibrationFragment

suspend fun CalibrationFragment.calibrationConfig() {
    var response: BaseResponse<*>
    // A blank token skips the network entirely and yields a bare 401 response, which is passed on
    // like any other.
    if (KeyManager.token.isBlank()) {
        response = BaseResponse<Any>(401)
    } else {
        try {
            response = t7.u_2.n(ServiceLocator.userApi())
            // 10014: the keys have to be exchanged again before retrying
            if (response.code == 10014) {
                // The response is preset to the handshake error so that it is what remains if the
                // exchange throws or the server returns no key.
                val localKeys = CryptoUtils.generateKeyPair()
                response = BaseResponse<Any>(10014, AppContext.get().getString(R.string.handshake_error))
                try {
                    val tokenHandShakeBean = ServiceLocator.handshakeApi().postHandshake(
                        TokenHandShake(
                            CryptoUtils.chunkedBase64(localKeys.public.encoded)
                        )
                    )
                    val serverKey = (tokenHandShakeBean.data as TokenHandShake?)?.key
                    if (serverKey != null) {
                        // Keys are stored only after the server key has arrived, so a failed
                        // exchange leaves the previous keys in place.
                        KeyManager.setPrivateKey(localKeys.private.encoded)
                        KeyManager.setServerKey(CryptoUtils.base64Decode(serverKey, true))
                        com.bumptech.glide.d_2.y("HttpService", "Refresh local and server key")
                        // Only one retry follows the handshake; if the retry returns 10014 again,
                        // that response is kept and no second exchange starts.
                        response = try {
                            t7.u_2.n(ServiceLocator.userApi())
                        } catch (retryError: Throwable) {
                            if (isUnauthorized(retryError)) {
                                LogManager.logHttp("Retry http service failed with 401, force to relogin")
                                forceRelogin()
                            }
                            BaseResponse<Any>(450, AppContext.get().getString(R.string.network_error))
                        }
                    }
                } catch (ignored: Exception) {
                    // the handshake error response is kept
                }
            }
        } catch (e: Throwable) {
            // Because of the short-circuit, refreshToken runs only for unauthorized errors, and
            // only a result of 0 leads to the retry; every other failure becomes the 450 network
            // error response.
            if (isUnauthorized(e) && refreshToken() == 0) {
                LogManager.logger?.log(
                    LogLevel.DEBUG,
                    "HttpService",
                    "Refresh token success, retry call http api",
                    false
                )
                try {
                    response = t7.u_2.n(ServiceLocator.userApi())
                } catch (retryError: Throwable) {
                    if (isUnauthorized(retryError)) {
                        LogManager.logHttp("Retry http service failed with 401, force to relogin")
                        forceRelogin()
                    }
                    response = BaseResponse<Any>(450, AppContext.get().getString(R.string.network_error))
                }
            } else {
                response = BaseResponse<Any>(450, AppContext.get().getString(R.string.network_error))
            }
        }
    }
    finishCalibrationConfig(response)
}

private fun CalibrationFragment.finishCalibrationConfig(response: BaseResponse<*>) {
    val configData = response.data as ConfigData?
    val stoStim = configData?.stoStim
    // Without data or without stoStim, stoConfig keeps whatever value it held before.
    if (stoStim == null) {
        return
    }
    this.stoConfig = stoStim
}
