/*
 * Fetches calibration values for one index from the user API and sends the resulting int array to
 * the holder's event channel, recovering from some failures along the way. With no stored token it
 * skips the network and uses a 401 response. A response code 10014 leads to a new key pair, a
 * handshake, storing both keys and one repeat of the request. An unauthorized exception leads to a
 * token refresh and one repeat, and a second unauthorized failure forces a relogin. When the
 * chosen values meet the e_2.s check, the values stored in the database for deviceId replace them.
 */
package app.flow

import app.base.KeyManager
import app.context.AppContext
import app.crypto.CryptoUtils
import app.device2.ResultUtils
import app.diag.LogLevel
import app.http.forceRelogin
import app.http.isUnauthorized
import app.http.logWarning
import app.http.refreshToken
import app.log.LogHolder
import app.net.ServiceLocator
import com.talvedor.felix.R
import com.talvedor.felix.bean.BaseResponse
import com.talvedor.felix.bean.CalibrationData
import com.talvedor.felix.bean.TokenHandShake

suspend fun calibrationFetchRetry(deviceId: String, holder: DeviceManageState, index: Int) {
    val eventStimData = holder.eventChannel
    var response: BaseResponse<CalibrationData>
    // 无任何 token 信息
    if (KeyManager.getToken().isBlank()) {
        response = BaseResponse(401)
    } else {
        // 请求获取校准参数
        try {
            response = ServiceLocator.userApi().getEncryptedCalibration(ResultUtils.indexString(index))

            // 握手失败，重新交换密钥后再请求
            if (response.code == 10014) {
                val keyPair = CryptoUtils.generateKeyPair()
                // This is set before the handshake, so an exception or a null key leaves this
                // handshake-error response as the result.
                response = BaseResponse(10014, AppContext.context().getString(R.string.handshake_error))
                try {
                    val key = ServiceLocator.handshakeApi().postHandshake(TokenHandShake(CryptoUtils.chunkedBase64(keyPair.public.encoded))).data?.key
                    if (key != null) {
                        // Keys are stored only after the server returns a key, so a failed
                        // handshake keeps the previous local keys.
                        KeyManager.storePrivateKey(keyPair.private.encoded)
                        KeyManager.storeSessionKey(CryptoUtils.base64Decode(key, true))
                        com.bumptech.glide.d_2.y("HttpService", "Refresh local and server key")
                        response = try {
                            ServiceLocator.userApi().getEncryptedCalibration(ResultUtils.indexString(index))
                        } catch (t: Throwable) {
                            if (t.isUnauthorized()) {
                                logWarning("Retry http service failed with 401, force to relogin")
                                forceRelogin()
                            }
                            BaseResponse(450, AppContext.context().getString(R.string.network_error))
                        }
                    }
                } catch (e: Exception) {
                    // 出错时保留握手失败的结果
                }
            }
        } catch (t: Throwable) {
            if (t.isUnauthorized()) {
                // 需要刷新 token
                response = if (refreshToken() == 0) {
                    LogHolder.logger?.log(LogLevel.DEBUG, "HttpService", "Refresh token success, retry call http api", false)
                    try {
                        ServiceLocator.userApi().getEncryptedCalibration(ResultUtils.indexString(index))
                    } catch (t1: Throwable) {
                        if (t1.isUnauthorized()) {
                            logWarning("Retry http service failed with 401, force to relogin")
                            forceRelogin()
                        }
                        BaseResponse(450, AppContext.context().getString(R.string.network_error))
                    }
                } else {
                    BaseResponse(450, AppContext.context().getString(R.string.network_error))
                }
            } else {
                response = BaseResponse(450, AppContext.context().getString(R.string.network_error))
            }
        }
    }

    // A missing body or missing data falls back to three zeros, so a 401 response with no data
    // yields [0, 0, 0].
    var value = (response.data as CalibrationData?)?.data?.toValue() ?: intArrayOf(0, 0, 0)
    // 满足条件时改用数据库中保存的值
    if (com.bumptech.glide.e_2.s(value)) {
        // Only the first config row for the address is used, and an empty result leaves value
        // unchanged.
        val config = AppComponent.database().stoConfigDao().findByAddress(deviceId).getOrNull(0)
        if (config != null) {
            // Index 0 takes leftHand and any other index takes rightHand.
            value = if (index == 0) config.leftHand else config.rightHand
        }
    }
    // Failed requests still reach this send, carrying either the default array or the stored one.
    eventStimData.send(value)
}
