/*
 * Fetches the calibration bounds for a device and, on success, stores them as the repository's
 * calibration range. It returns at once when no token is stored. A reply with code 10014 makes it
 * run a fresh key exchange and then ask again once. An unauthorized failure makes it refresh the
 * token and ask again once. Every other failure becomes a locally built response with code 450 and
 * the network-error text, so the step after the try always has exactly one response to check.
 */
package app.flow

import com.talvedor.felix.R
import com.talvedor.felix.bean.BaseResponse
import com.talvedor.felix.bean.CalibrationBound
import com.talvedor.felix.bean.TokenHandShake
import app.log.LogHolder
import app.diag.LogLevel
import app.device2.ResultUtils
import app.crypto.CryptoUtils
import app.context.AppContext
import app.base.KeyManager
import app.text.StringUtils
import app.net.ServiceLocator
import app.log.LogHolder as LogConfig
import app.http.checkResponse
import app.http.forceRelogin
import app.http.isUnauthorized
import app.http.logWarn
import app.http.refreshTokenIfNeeded

suspend fun httpRetry(service: StimulationRepository, deviceId: String, retry: Boolean) {
    // Without a token no request is sent and the existing calibration range stays as it was.
    if (StringUtils.isBlank(KeyManager.getToken())) {
        return
    }
    // No branch of this try expression rethrows, so every failure ends here as a response value.
    val response: BaseResponse<CalibrationBound> = try {
        val akCalibrationBound = ServiceLocator.userApi()
            .getCalibrationBound(deviceId, ResultUtils.flagString(retry))
            .checkResponse()
        // Only code 10014 leads to the key exchange; any other code, success or not, passes
        // through unchanged.
        if (akCalibrationBound.code == 10014) {
            val keyPair = CryptoUtils.generateKeyPair()
            // This is built up front so that both the null-key branch and the catch below return
            // the same failure.
            val handshakeError = BaseResponse<CalibrationBound>(
                10014, AppContext.get().getString(R.string.handshake_error)
            )
            try {
                // Only the public half is sent; the private half is kept only after the server
                // answers with a key.
                val chunkedBase64 = CryptoUtils.chunkedBase64(keyPair.public.encoded)
                val chunkedRequest = TokenHandShake(chunkedBase64)
                val key = ServiceLocator.handshakeApi().postHandshake(chunkedRequest).data?.key
                if (key == null) {
                    handshakeError
                } else {
                    // Keys are saved only when a server key came back, so a failed exchange leaves
                    // the stored keys untouched.
                    KeyManager.savePrivateKey(keyPair.private.encoded)
                    KeyManager.saveServerKey(CryptoUtils.base64Decode(key, true))
                    LogHolder.info("HttpService", "Refresh local and server key")
                    try {
                        ServiceLocator.userApi()
                            .getCalibrationBound(deviceId, ResultUtils.flagString(retry))
                            .checkResponse()
                    } catch (e: Throwable) {
                        // A 401 on the second attempt is not retried; the user is sent to log in
                        // and the caller still gets code 450.
                        if (e.isUnauthorized()) {
                            logWarn("Retry http service failed with 401, force to relogin")
                            forceRelogin()
                        }
                        BaseResponse(450, AppContext.get().getString(R.string.network_error))
                    }
                }
            } catch (e: Exception) {
                // Any exception in the exchange, including one raised while saving keys, reports
                // the handshake error rather than a network error.
                handshakeError
            }
        }
        else { akCalibrationBound }
    } catch (e: Throwable) {
        if (e.isUnauthorized()) {
            // Only a zero result counts as a refreshed token and leads to the single retry.
            if (refreshTokenIfNeeded() != 0) {
                // Token refresh failed, network error
                BaseResponse(450, AppContext.get().getString(R.string.network_error))
            } else {
                LogConfig.logger?.log(LogLevel.DEBUG, "HttpService", "Refresh token success, retry call http api", false)
                try {
                    // This retry's result is used as is, even when it carries code 10014; no key
                    // exchange follows it.
                    ServiceLocator.userApi()
                        .getCalibrationBound(deviceId, ResultUtils.flagString(retry))
                        .checkResponse()
                } catch (e: Throwable) {
                    if (e.isUnauthorized()) {
                        logWarn("Retry http service failed with 401, force to relogin")
                        forceRelogin()
                    }
                    BaseResponse(450, AppContext.get().getString(R.string.network_error))
                }
            }
        } else {
            // Failures other than 401 are not retried.
            BaseResponse(450, AppContext.get().getString(R.string.network_error))
        }
    }
    // An unsuccessful reply, or one with no lower bound, leaves the previous calibrationRange in
    // place.
    if (response.success()) {
        val data = response.data
        if (data?.lower != null) {
            service.calibrationRange = Pair(
                data.lower.toValue(), data.upper.toValue()
            )
        }
    }
}
