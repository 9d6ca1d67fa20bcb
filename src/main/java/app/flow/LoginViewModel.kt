/*
 * Runs the login flows and publishes their outcomes through state flows. A provider token goes
 * through resolveLogin(token, source), which turns the exchange into a response, maps the source
 * to a LoginMethod and hands off to resolveLogin(response, method, errorMsg). That overload stores
 * tokens and the login way, loads user info with one retry after a key handshake or token refresh,
 * and emits a SUCCESS or FAIL state on pageState. Way switches and submitted third-party results
 * are passed to RunFlowRoutine and fetchLocalData in viewModelScope. loginWay remembers the last
 * non-third-party way, so a failed submit can switch back to it.
 */
package app.flow

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.log.LogHolder.logger
import app.crypto.CryptoUtils
import app.http.checkResponse
import app.http.forceRelogin
import app.http.isNetworkError
import app.http.isUnauthorized
import app.http.logWarning
import app.http.refreshToken
import app.diag.LogLevel
import app.net.AuthApi
import app.net.ServiceLocator
import app.base.KeyManager
import com.talvedor.felix.FskApplication
import com.talvedor.felix.R
import com.talvedor.felix.bean.BaseResponse
import com.talvedor.felix.bean.LoginResponseData
import com.talvedor.felix.bean.OauthRequest
import com.talvedor.felix.bean.TokenHandShake
import com.talvedor.felix.bean.UserInfo
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.security.KeyPair

/**
 * Backs the login screen. Page, verify, reset and third-party results are each kept in a
 * MutableStateFlow, which the login coroutines write, and exposed read-only to the screen.
 */
class LoginViewModel : ViewModel() {

    /**
     * Taken from ServiceLocator's lazy value; here it is used only for loginByOauth.
     */
    val repository: AuthApi = ServiceLocator.lazyValue.value

    /**
     * Written only by resolveLogin(response, ...) in this class; the screen reads pageStateView.
     */
    val pageState: MutableStateFlow<UiState> = MutableStateFlow(UiState())
    val pageStateView: StateFlow<UiState> = pageState.asStateFlow()

    // Third-party login ways are never restored as the default way
    @JvmField var loginWay: LoginMethod = run {
        // The read is synchronized on KeyManager, the same lock resolveLogin holds while writing,
        // so it never sees the in-memory way and the MMKV copy half updated.
        val fallback = if (com.bumptech.glide.c_2.O()) LoginMethod.SMS else LoginMethod.EMAIL
        val raw = synchronized(KeyManager) { KeyManager.loginWay }
        // An unknown stored name makes valueOf throw, and the result becomes null; for example
        // "WECHAT" or an unrecognised name both end with fallback.
        val parsed = try { LoginMethod.valueOf(raw) } catch (ignore: Exception) { null }
        if (parsed != null && parsed != LoginMethod.GOOGLE && parsed != LoginMethod.WECHAT) parsed else fallback
    }

    /**
     * Seeded once from loginWay at construction; later writes to loginWay do not update this flow.
     */
    val loginWayState = MutableStateFlow(loginWay)

    @JvmField val loginWayStateView: StateFlow<LoginMethod> = loginWayState.asStateFlow()

    val verifyState: MutableStateFlow<UiState> = MutableStateFlow(UiState())
    val verifyStateView: StateFlow<UiState> = verifyState.asStateFlow()

    val resetState: MutableStateFlow<UiState> = MutableStateFlow(UiState())
    val resetStateView: StateFlow<UiState> = resetState.asStateFlow()

    val passwordState: MutableStateFlow<ThirdPartyLoginResult> = MutableStateFlow(ThirdPartyLoginResult())
    val passwordStateView: StateFlow<ThirdPartyLoginResult> = passwordState.asStateFlow()

    val codeState: MutableStateFlow<ThirdPartyLoginResult> = MutableStateFlow(ThirdPartyLoginResult())
    val codeStateView: StateFlow<ThirdPartyLoginResult> = codeState.asStateFlow()

    fun getString2(i: Int): String = FskApplication.context.getString(i)

    fun loginWithToken(token: String, source: String?) {
        viewModelScope.launch { resolveLogin(token, source) }
    }

    fun switchLoginWay(way: LoginMethod) {
        // The current way is remembered only if it is not GOOGLE or WECHAT and differs from the
        // new one; for example EMAIL to GOOGLE stores EMAIL, and switching back from GOOGLE leaves
        // it as it is.
        if (loginWayState.value != LoginMethod.GOOGLE && loginWayState.value != LoginMethod.WECHAT && way != loginWayState.value){
            loginWay = loginWayState.value }

        viewModelScope.launch { switchLoginWayFlow(way) }
    }

    fun onSubmit(result: ThirdPartyLoginResult) {
        // Any status other than SUCCESS first switches back to the remembered non-third-party way.
        if (result.status != LoginStatus.SUCCESS){
            switchLoginWay(loginWay) }

        viewModelScope.launch { onSubmitFlow(result) }
    }

    /**
     * Exchanges a sign-in provider's token (Google id token, WeChat code, carrier one-click token)
     * for the app's tokens at api/token/oauth/, then goes on as the other ways do.
     */
    private suspend fun resolveLogin(
        token: String,
        source: String?
    ) {
        // A null source gives an empty provider, which the mapping below treats as ONE_KEY.
        val provider = source.orEmpty()
        val response: BaseResponse<LoginResponseData> = try {
            checkResponse(repository.loginByOauth(OauthRequest(token, provider)))
        } catch (t: Throwable) {
            // Failures become responses carrying a code and message instead of propagating, so the
            // overload below still runs and emits a state.
            when {
                isUnauthorized(t) -> BaseResponse(401)
                isNetworkError(t) -> BaseResponse(450, getString2(R.string.network_error))
                else -> BaseResponse(10000, t.localizedMessage ?: getString2(R.string.unknown_error))
            }
        }
        // Any provider other than "google" or "weixin" is treated as a one-click login.
        val method = when (provider) {
            "google" -> LoginMethod.GOOGLE
            "weixin" -> LoginMethod.WECHAT
            else -> LoginMethod.ONE_KEY
        }
        // login_fail is shown only when the response carries no message of its own.
        resolveLogin(response, method, getString2(R.string.login_fail))
    }

    private suspend fun switchLoginWayFlow(way: LoginMethod) {
        RunFlowRoutine(this, way).run()
    }

    private suspend fun onSubmitFlow(result: ThirdPartyLoginResult) {
        fetchLocalData(this, result)
    }

    /**
     * The state is SUCCESS whenever the login response succeeded with data, whatever happens with
     * user info; that lookup only decides whether an identity id is saved.
     */
    suspend fun resolveLogin(response: BaseResponse<LoginResponseData>, method: LoginMethod, errorMsg: String) {
        val state = if (response.success() && response.data != null) {
            KeyManager.saveAccess(response.data.access)
            KeyManager.saveRefresh(response.data.refresh)
            val way = method.name
            // Both copies of the way are written under one lock so readers of KeyManager.loginWay
            // see them change together.
            synchronized(KeyManager) {
                KeyManager.loginWay = way
                MMKV.defaultMMKV().putString("loginWay", way)
            }

            // A blank stored token gives a 401 response without any network call.
            val userInfo: BaseResponse<UserInfo> = if (KeyManager.token().isBlank()) {
                BaseResponse(401)
            } else {
                try {
                    val result = ServiceLocator.userApi().getUserInfo()
                    checkResponse(result)
                    // Checked only after a call that returned; anything thrown by the call or
                    // checkResponse goes to the outer catch instead.
                    if (result.code == 10014) {
                        // 10014: exchange a new key pair with the server, then retry
                        val keyPair: KeyPair = CryptoUtils.generateKeyPair()
                        // Returned when the server sends no key or when the handshake step throws.
                        val handshakeError = BaseResponse<UserInfo>(10014, FskApplication.context.getString(R.string.handshake_error))
                        try {
                            val handShake = ServiceLocator.handShakeApi()
                                .postHandshake(TokenHandShake(CryptoUtils.encode(keyPair.public.encoded)))
                            val key = handShake.data?.key
                            if (key == null) {
                                handshakeError
                            } else {
                                // Both keys are stored before the retry, so the retried call runs
                                // after the new keys are in place.
                                KeyManager.savePrivateKey(keyPair.private.encoded)
                                KeyManager.saveServerKey(CryptoUtils.decode(key, true))
                                com.bumptech.glide.d_2.y("HttpService", "Refresh local and server key")
                                try {
                                    val retried = ServiceLocator.userApi().getUserInfo()
                                    checkResponse(retried)
                                    retried
                                } catch (t: Throwable) {
                                    // A failed retry always gives a 450 response; a 401 also
                                    // forces a new login.
                                    if (isUnauthorized(t)) {
                                        logWarning("Retry http service failed with 401, force to relogin")
                                        forceRelogin()
                                    }
                                    BaseResponse(450, FskApplication.context.getString(R.string.network_error))
                                }
                            }
                        } catch (e: Exception) {
                            // Catches failures from the handshake call, encoding, decoding or
                            // saving keys; the retry has its own catch above.
                            handshakeError
                        }
                    } else {
                        result
                    }
                } catch (t: Throwable) {
                    // A refreshToken result of 0 is treated as success, and only then is the call
                    // retried once.
                    if (isUnauthorized(t) && refreshToken() == 0) {
                        logger?.log(LogLevel.DEBUG, "HttpService", "Refresh token success, retry call http api", false)
                        try {
                            val retried = ServiceLocator.userApi().getUserInfo()
                            checkResponse(retried)
                            retried
                        } catch (retryError: Throwable) {
                            if (isUnauthorized(retryError)) {
                                logWarning("Retry http service failed with 401, force to relogin")
                                forceRelogin()
                            }
                            BaseResponse(450, FskApplication.context.getString(R.string.network_error))
                        }
                    } else {
                        // Every other failure, including a 401 whose refresh did not return 0, is
                        // reported with the network error message.
                        BaseResponse(450, FskApplication.context.getString(R.string.network_error))
                    }
                }
            }
            // A successful response without an identity id saves an empty string.
            if (userInfo.success()) {
                KeyManager.saveIdentity(userInfo.data?.identityId.orEmpty())
            }
            UiState(LoginStatus.SUCCESS, response.data.access, response.data.refresh, null, 0x18)
        } else {
            // The response's own message wins when it is non-empty; otherwise errorMsg is shown.
            UiState(LoginStatus.FAIL, null, null, if (TextUtils.isEmpty(response.message)) errorMsg else response.message, 0x16)
        }
        // Both branches end here, so a call that does not throw emits one state.
        pageState.emit(state)
    }
}
