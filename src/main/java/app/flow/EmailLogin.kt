/*
 * Logs in by email through the repository and turns any thrown error into a BaseResponse, so
 * resolveLogin always gets a response. After a success with a non-blank access token, the email is
 * saved in the default MMKV store.
 */
package app.flow

import com.talvedor.felix.FskApplication
import com.talvedor.felix.R
import com.talvedor.felix.bean.BaseResponse
import com.talvedor.felix.bean.EmailLoginRequest
import com.talvedor.felix.bean.LoginResponseData
import com.tencent.mmkv.MMKV
import network.isNetworkFailure
import network.isUnauthorized
import network.validateResponse

suspend fun emailLogin(owner: LoginViewModel, email: String, password: String) {
    val response: BaseResponse<LoginResponseData> =
        try {
            val body = EmailLoginRequest(email, password)
            val result = owner.repository.loginByEmail(body)
            // If validateResponse throws, the catch below maps the error like any other failure.
            validateResponse(result)
            result
        } catch (e: Throwable) {
            // An unauthorized error maps to code 401 and a network failure to 450 with the
            // network-error text. Anything else maps to 10000 with the exception's message, or the
            // unknown-error text when that message is null.
            when {
                e.isUnauthorized() -> BaseResponse(401)
                e.isNetworkFailure() ->
                    BaseResponse(
                        450,
                        FskApplication.instance.getString(R.string.network_error),
                    )
                else ->
                    BaseResponse(
                        10000,
                        e.localizedMessage ?: FskApplication.instance.getString(R.string.unknown_error),
                    )
            }
        }
    if (response.success()) {
        val data = response.data
        val access = data?.access
        // A success with missing data or a blank token still reaches resolveLogin, but the email
        // is not stored.
        if (data != null && access != null && !access.isBlank()) {
            MMKV.defaultMMKV().putString("email", email)
        }
    }
    owner.resolveLogin(response, LoginMethod.EMAIL, owner.getString2(R.string.login_sms_code_error))
}
