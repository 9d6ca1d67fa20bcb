/*
 * Fetches the user's info and emits it into the view model's userInfo when the call succeeds with
 * data. A blank token skips the server and yields a 401 response. Code 10014 starts a key
 * handshake, stores the new keys and retries once. A thrown unauthorized error refreshes the token
 * and retries once, forcing relogin if the retry is also unauthorized. Other thrown errors give a
 * 450 network-error response.
 */
package app.flow

import com.talvedor.felix.R
import com.talvedor.felix.bean.BaseResponse
import com.talvedor.felix.bean.TokenHandShake
import app.crypto.CryptoUtils
import app.device2.ResultUtils
import app.net.ServiceLocator
import app.diag.LogLevel
import app.log.LogHolder as LogRegistry
import app.base.KeyManager
import app.dispatch.StringResources
import com.talvedor.felix.bean.UserInfo as User
import java.security.KeyPair

suspend fun httpRetryCoroutine2(viewModel: UserSessionViewModel): Unit {
    // No access token: answer as unauthorized without calling the server
    val l_HttpState: BaseResponse<User> = if (KeyManager.token.isBlank())
        BaseResponse<User>(401)
    else
        try {
            val resp: BaseResponse<User> = ServiceLocator.userApi().getUserInfo()
            when (resp.code) {
                10014 -> {
                    // Key refresh requested: exchange a new key pair with the server
                    val l_KeyPair: KeyPair = CryptoUtils.generateKeyPair()
                    // Built once, so every handshake failure returns the same 10014
                    // handshake-error response: no data, no key, or a thrown Exception.
                    val l_ErrorResp: BaseResponse<User> = BaseResponse<User>(10014, StringResources.getContext().getString(R.string.handshake_error))
                    try {
                        // Only the encoded public half is sent. The private half is stored locally
                        // once the server's key arrives.
                        val l_PublicKey: TokenHandShake = TokenHandShake(CryptoUtils.chunkedBase64(l_KeyPair.getPublic().getEncoded()))
                        val l_Response: BaseResponse<TokenHandShake> = ServiceLocator.handshakeApi().postHandshake(l_PublicKey)
                        val l_KeyData: TokenHandShake? = l_Response.data
                        if (l_KeyData != null) {
                            val l_Key: String? = l_KeyData.key
                            if (l_Key != null) {
                                // Both keys are saved only after the server returns a non-null
                                // key, so a failed handshake leaves the stored keys unchanged.
                                KeyManager.setPrivateKey(l_KeyPair.getPrivate().getEncoded())
                                KeyManager.setKey(CryptoUtils.base64Decode(l_Key, true))
                                com.bumptech.glide.d_2.y("HttpService", "Refresh local and server key")
                                // Retry to get userinfo
                                try {
                                    // The retried response becomes the result whatever its code,
                                    // including another 10014. No second handshake is attempted.
                                    ServiceLocator.userApi().getUserInfo()
                                } catch (throwable: Throwable) {
                                    if (ResultUtils.isUnauthorized(throwable)) {
                                        ResultUtils.logHttp("Retry http service failed with 401, force to relogin")
                                        ResultUtils.forceRelogin()
                                    }
                                    BaseResponse<User>(450, StringResources.getContext().getString(R.string.network_error))
                                }
                            } else {
                                l_ErrorResp
                            }
                        } else {
                            l_ErrorResp
                        }
                    } catch (exception: Exception) {
                        l_ErrorResp
                    }
                }
                else -> {
                    resp
                }
            }
        } catch (throwable: Throwable) {
            // On 401 refresh the token and retry once
            if (ResultUtils.isUnauthorized(throwable) && app.http.refreshToken() == 0) {
                LogRegistry.logger?.log(LogLevel.DEBUG, "HttpService", "Refresh token success, retry call http api", false)
                try {
                    ServiceLocator.userApi().getUserInfo()
                } catch (retryError: Throwable) {
                    if (ResultUtils.isUnauthorized(retryError)) {
                        ResultUtils.logHttp("Retry http service failed with 401, force to relogin")
                        ResultUtils.forceRelogin()
                    }
                    BaseResponse<User>(450, StringResources.getContext().getString(R.string.network_error))
                }
            } else {
                BaseResponse<User>(450, StringResources.getContext().getString(R.string.network_error))
            }
        }
    // Failures, including the blank-token 401, leave userInfo untouched.
    if (l_HttpState.success() && l_HttpState.data != null) {
        viewModel.userInfo.emit(l_HttpState.data!!)
    }
}
