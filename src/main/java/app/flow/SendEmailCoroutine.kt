/*
 * Requests an email through the view model's repository and reports the outcome on resetState.
 * Thrown errors are turned into a response rather than propagated: 401 when unauthorized, 450 with
 * the network-error text for network failures, and otherwise 10000 with the exception message or
 * an unknown-error text.
 */
package app.flow

import app.util.isNetworkError
import app.util.isUnauthorized
import com.talvedor.felix.FskApplication
import com.talvedor.felix.R
import com.talvedor.felix.bean.BaseResponse
import com.talvedor.felix.bean.SendEmailRequest

internal suspend fun sendEmailCoroutine(service: LoginViewModel, email: String) {
    val response = try {
        service.repository.sendEmail(
            SendEmailRequest(
                email = email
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
        service.resetState.emit(LoginResult(ResultStatus.SUCCESS))
    } else {
        // Failures carry the response message and the constant 0x16 alongside FAIL.
        service.resetState.emit(LoginResult(ResultStatus.FAIL, null, null, response.message, 0x16))
    }
}
