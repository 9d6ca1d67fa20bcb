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
import app.version.Version
import com.talvedor.felix.R
import com.talvedor.felix.bean.AppData
import com.talvedor.felix.bean.BaseResponse
import com.talvedor.felix.bean.TokenHandShake

suspend fun UserSessionViewModel.handShakeRetry() {
    var response: BaseResponse<*>
    if (KeyManager.token.isBlank()) {
        response = BaseResponse<Any>(401)
    } else {
        try {
            // Any Throwable from this call, not only an Exception, is handled by the outer catch
            // below.
            response = com.bumptech.glide.e_2.k(ServiceLocator.appVersionApi())
            // 10014: the keys have to be exchanged again before retrying
            if (response.code == 10014) {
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
                        KeyManager.setPrivateKey(localKeys.private.encoded)
                        KeyManager.setServerKey(CryptoUtils.base64Decode(serverKey, true))
                        com.bumptech.glide.d_2.y("HttpService", "Refresh local and server key")
                        response = try {
                            com.bumptech.glide.e_2.k(ServiceLocator.appVersionApi())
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
            if (isUnauthorized(e) && refreshToken() == 0) {
                LogManager.logger?.log(
                    LogLevel.DEBUG,
                    "HttpService",
                    "Refresh token success, retry call http api",
                    false
                )
                try {
                    response = com.bumptech.glide.e_2.k(ServiceLocator.appVersionApi())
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
    finishHandShakeRetry(response)
}

private suspend fun UserSessionViewModel.finishHandShakeRetry(response: BaseResponse<*>) {
    // A missing body or version becomes "0", so such a response goes through the same threshold
    // comparison as any reported version.
    val version = (response.data as AppData?)?.version ?: "0"
    if (Version(version).compareTo(Version("2.0.0.20")) <= 0 || (response.data as AppData?)?.address == null) {
        return
    }
    // emit is a suspending call, which is why this helper is declared suspend.
    deviceInfo.emit(
        app.core.CacheLimit(
            (response.data as AppData).version,
            (response.data as AppData).address
        )
    )
}
