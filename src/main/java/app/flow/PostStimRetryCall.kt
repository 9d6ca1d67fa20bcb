/*
 * Uploads stimulation settings for a device and returns either the server's response or a locally
 * built fallback. The settings hold the device id, a flag string from forceFlag and the values
 * converted by StimData.fromValue. With no stored token it returns 401 without any network call. A
 * code 10014 leads to a new key pair, a handshake, storing both keys and one retry, and an
 * unauthorized exception leads to a token refresh and one retry. A second unauthorized failure
 * forces a relogin, and other failures return 450 with the network-error text.
 */
package app.flow

import app.base.KeyManager
import app.context.AppContext
import app.crypto.CryptoUtils
import app.device2.ResultUtils
import app.diag.LogLevel
import app.log.LogHolder
import app.net.ServiceLocator
import com.talvedor.felix.R
import com.talvedor.felix.bean.BaseResponse
import com.talvedor.felix.bean.PostStimSettings
import com.talvedor.felix.bean.StimData
import com.talvedor.felix.bean.TokenHandShake

suspend fun postStimRetryCall(deviceId: String, forceFlag: Boolean, stimValues: IntArray): BaseResponse<*> {
    // 无任何 token 信息
    if (KeyManager.getToken().isBlank()) {
        return BaseResponse(401)
    }

    var response: BaseResponse<*>
    try {
        response = ServiceLocator.userApi().uploadMonitorSettings(PostStimSettings(deviceId, ResultUtils.flagString(forceFlag), StimData.fromValue(stimValues)))

        // 握手失败，重新交换密钥后再请求
        if (response.code == 10014) {
            val keyPair = CryptoUtils.generateKeyPair()
            // If the handshake call throws, the empty catch below leaves this handshake-error
            // response to be returned.
            response = BaseResponse(10014, AppContext.context().getString(R.string.handshake_error))
            try {
                val key = ServiceLocator.handshakeApi().postHandshake(TokenHandShake(CryptoUtils.chunkedBase64(keyPair.public.encoded))).data?.key
                if (key == null) {
                    // A null key returns early without storing anything, so the old keys stay in
                    // place.
                    return response
                }

                KeyManager.storePrivateKey(keyPair.private.encoded)
                KeyManager.storeSessionKey(CryptoUtils.base64Decode(key, true))
                com.bumptech.glide.d_2.y("HttpService", "Refresh local and server key")
                try {
                    // The retry rebuilds PostStimSettings from the same arguments, and its
                    // response replaces the handshake-error one even if it carries 10014 again.
                    response = ServiceLocator.userApi().uploadMonitorSettings(PostStimSettings(deviceId, ResultUtils.flagString(forceFlag), StimData.fromValue(stimValues)))
                } catch (t: Throwable) {
                    if (t.isUnauthorized()) {
                        logWarning("Retry http service failed with 401, force to relogin")
                        forceRelogin()
                    }
                    response = BaseResponse(450, AppContext.context().getString(R.string.network_error))
                }
            } catch (e: Exception) {
                // 出错时返回握手失败的结果
            }
        }
    } catch (t: Throwable) {
        if (t.isUnauthorized()) {
            // 需要刷新 token
            if (refreshToken() == 0) {
                LogHolder.logger?.log(LogLevel.DEBUG, "HttpService", "Refresh token success, retry call http api", false)
                try {
                    response = ServiceLocator.userApi().uploadMonitorSettings(PostStimSettings(deviceId, ResultUtils.flagString(forceFlag), StimData.fromValue(stimValues)))
                } catch (t1: Throwable) {
                    if (t1.isUnauthorized()) {
                        logWarning("Retry http service failed with 401, force to relogin")
                        forceRelogin()
                    }
                    response = BaseResponse(450, AppContext.context().getString(R.string.network_error))
                }
            } else {
                response = BaseResponse(450, AppContext.context().getString(R.string.network_error))
            }
        } else {
            response = BaseResponse(450, AppContext.context().getString(R.string.network_error))
        }
    }
    // A first response with any code other than 10014 is returned unchanged.
    return response
}
