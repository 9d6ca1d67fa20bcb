/*
 * Requests an SMS code for a region and phone number and reports the outcome on verifyState.
 * Thrown errors are mapped into a response rather than propagated: 401 when unauthorized, 450 with
 * the network-error text for network failures, and otherwise 10000 with the exception message or
 * an unknown-error text.
 */
package app.flow

import app.util.isNetworkError
import app.util.isUnauthorized
import com.talvedor.felix.FskApplication
import com.talvedor.felix.R
import com.talvedor.felix.bean.BaseResponse
import com.talvedor.felix.bean.SendSmsRequest

internal suspend fun sendSmsCoroutine(service: LoginViewModel, region: String, phone: String) {
    val response = try {
        service.repository.sendSms(
            SendSmsRequest(
                region = region,
                phone = phone
            )
        )
    } catch (t: Throwable) {
        when {
            t.isUnauthorized() -> BaseResponse<Unit>(401)
            t.isNetworkError() -> BaseResponse<Unit>(
                450,
                FskApplication.instance.getString(R.string.network_error)
            )
            else -> BaseResponse<Unit>(
                10000,
                t.localizedMessage ?: FskApplication.instance.getString(R.string.unknown_error)
            )
        }
    }
    if (response.success()) {
        service.verifyState.emit(LoginResult(ResultStatus.SUCCESS))
    } else {
        // Failures carry the response message and the constant 0x16, matching the email request
        // flow.
        service.verifyState.emit(LoginResult(ResultStatus.FAIL, null, null, response.message, 0x16))
    }
}
