/*
 * Prepares the app at router startup and then routes to the next screen. If no identity id is
 * stored, it fetches user info to get one. A code 10014 triggers a key handshake and one retry,
 * and an unauthorized failure triggers a token refresh and one retry. It then reads the devices
 * for that identity, checks the stored keys with a user-info probe that has a time limit, and runs
 * key exchange when keys are missing or the probe fails. Last, it opens device-add or the main
 * screen and finishes.
 */
package app.flow

import android.os.CancellationSignal
import android.text.TextUtils
import com.talvedor.felix.FskApplication
import com.talvedor.felix.R
import com.talvedor.felix.bean.BaseResponse
import com.talvedor.felix.bean.TokenHandShake
import com.talvedor.felix.bean.UserInfo
import com.talvedor.felix.repository.local.FskDatabase
import com.talvedor.felix.ui.RouterActivity
import app.device2.DeviceListQuery
import app.net.ServiceLocator
import app.crypto.CryptoUtils
import app.base.KeyManager
import app.http.HttpSupport
import app.log.LogHolder as AppLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withTimeoutOrNull

suspend fun routerStartup(activity: RouterActivity) {
    // User info is fetched only when no identity id is stored yet; only its identityId is kept.
    if (TextUtils.isEmpty(KeyManager.getIdentityId())) {
        var remote: BaseResponse<UserInfo>
        // A blank token skips the network and uses a 401 response instead.
        if (KeyManager.getToken().isBlank()) {
            remote = BaseResponse(401)
        } else {
            try {
                remote = ServiceLocator.userApi().getUserInfo()
                if (remote.code == 10014) {
                    // The server asks for a new key exchange before answering.
                    val keyPair = CryptoUtils.generateKeyPair()
                    // This is set in advance so that a null key or a handshake exception leaves
                    // the handshake error as the result.
                    remote = BaseResponse(10014, FskApplication.instance.getString(R.string.handshake_error))
                    try {
                        val encoded = keyPair.public.encoded
                        val handShake = ServiceLocator.handshakeApi()
                            .postHandshake(TokenHandShake(CryptoUtils.encode(encoded)))
                        val key = handShake.data?.key
                        // Both keys are saved only when the server returns a key.
                        if (key != null) {
                            KeyManager.setLocalKey(keyPair.private.encoded)
                            KeyManager.setServerKey(CryptoUtils.decode(key, true))
                            com.bumptech.glide.d_2.y("HttpService", "Refresh local and server key")
                            // The call is retried once with the new keys. An unauthorized failure
                            // forces relogin, and any failure becomes a 450 network error.
                            remote = try {
                                ServiceLocator.userApi().getUserInfo()
                            } catch (e: Throwable) {
                                if (HttpSupport.isUnauthorized(e)) {
                                    HttpSupport.logWarning("Retry http service failed with 401, force to relogin")
                                    HttpSupport.forceRelogin()
                                }
                                BaseResponse(450, FskApplication.instance.getString(R.string.network_error))
                            }
                        }
                    } catch (_: Exception) {
                        // Keep the handshake error response.
                    }
                }
            } catch (e: Throwable) {
                // A retry happens only for an unauthorized error whose token refresh returns 0.
                // Every other failure becomes a 450 network error.
                remote = if (HttpSupport.isUnauthorized(e) && HttpSupport.refreshToken() == 0) {
                    com.bumptech.glide.d_2.i(AppLogger, "HttpService", "Refresh token success, retry call http api")
                    try {
                        ServiceLocator.userApi().getUserInfo()
                    } catch (e1: Throwable) {
                        if (HttpSupport.isUnauthorized(e1)) {
                            HttpSupport.logWarning("Retry http service failed with 401, force to relogin")
                            HttpSupport.forceRelogin()
                        }
                        BaseResponse(450, FskApplication.instance.getString(R.string.network_error))
                    }
                } else {
                    BaseResponse(450, FskApplication.instance.getString(R.string.network_error))
                }
            }
        }
        // An empty string is stored when the response carries no identity id, so the device lookup
        // below falls back to all devices.
        KeyManager.setIdentityId(remote.data?.identityId ?: "")
    }

    val dao = FskDatabase.instance.deviceDao()
    val devices = if (TextUtils.isEmpty(KeyManager.getIdentityId())) {
        dao.getAll()
    } else {
        val user = KeyManager.getIdentityId()
        // With an identity, only devices owned by that user or by no user are read.
        val query = q1.d0_2.g(1, "SELECT * FROM device WHERE user = ? or user IS NULL")
        query.w(1, user)
        val signal = CancellationSignal()
        val callable = DeviceListQuery(dao, query, 1)
        com.bumptech.glide.f_2.h(dao.database, signal, callable)
    }

    // Missing keys skip the probe and go straight to key exchange.
    if (KeyManager.getLocalKey().isEmpty() || KeyManager.getServerKey().isEmpty()) {
        RouterActivity.exchangeKeys(activity)
    } else {
        val result: BaseResponse<*>? = try {
            // The probe is limited to 3000 ms, and a timeout yields null.
            withTimeoutOrNull(3000L) {
                ServiceLocator.userApi().getUserInfo()
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
        val response = result ?: BaseResponse<Any>(
            450,
            FskApplication.instance.getString(R.string.network_timeout)
        )
        if (!response.success()) {
            RouterActivity.exchangeKeys(activity)
        }
    }

    // The route depends only on the device list read earlier, whatever the key checks found.
    if (devices.isEmpty()) {
        com.bumptech.glide.d_2.i(AppLogger, "RouterActivity", "Start DeviceAddActivity")
        FskApplication.startDeviceAdd(activity, false)
    } else {
        com.bumptech.glide.d_2.i(AppLogger, "RouterActivity", "Start MainActivity")
        FskApplication.startMain(activity)
    }
    activity.finish()
}
