/*
 * Logs in by SMS code through the repository and turns thrown errors into responses. After a
 * successful login with an access token it stores the phone number. In every case the result goes
 * to resolveLogin with the SMS-code error text.
 */
package app.flow

import com.talvedor.felix.R
import com.talvedor.felix.bean.BaseResponse
import com.talvedor.felix.bean.LoginResponseData
import com.talvedor.felix.bean.SmsLoginRequest
import com.tencent.mmkv.MMKV
import app.device2.ResultUtils
import app.dispatch.StringResources

suspend fun smsLoginCoroutine(
    viewModel: LoginViewModel,
    region: String,
    phone: String,
    code: String
): Unit {
    val l_HttpState: BaseResponse<LoginResponseData> = try {
        viewModel.repository.loginBySms(SmsLoginRequest(region, phone, code))
    } catch (throwable: Throwable) {
        if (ResultUtils.isUnauthorized(throwable)) {
            BaseResponse<LoginResponseData>(401)
        } else if (ResultUtils.isNetworkError(throwable)) {
            BaseResponse<LoginResponseData>(450, StringResources.getContext().getString(R.string.network_error))
        } else {
            BaseResponse<LoginResponseData>(10000, throwable.localizedMessage
                ?: StringResources.getContext().getString(R.string.unknown_error))
        }
    }
    if (l_HttpState.success()) {
        val loginData = l_HttpState.data
        // A successful response without data, or with a blank access token, does not store the
        // phone.
        if (loginData != null && !loginData.access.isNullOrBlank()) {
            MMKV.defaultMMKV().putString("phone", phone)
        }
    }
    viewModel.resolveLogin(
        l_HttpState, LoginMethod.SMS, viewModel.getString2(R.string.login_sms_code_error)) // sms
}
