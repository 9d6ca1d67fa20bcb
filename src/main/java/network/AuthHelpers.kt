package network

import com.talvedor.felix.bean.BaseResponse

// The shared HTTP helpers under this package's names; each hands on to app.http.

fun isUnauthorized(e: Throwable): Boolean = app.http.isUnauthorized(e)

@JvmName("isUnauthorizedError")
fun Throwable.isUnauthorized(): Boolean = app.http.isUnauthorized(this)
fun isNetworkFailure(e: Throwable): Boolean = app.http.isNetworkError(e)

@JvmName("isNetworkFailureError")
fun Throwable.isNetworkFailure(): Boolean = app.http.isNetworkError(this)
fun <T> validateResponse(response: BaseResponse<T>): BaseResponse<T> = app.http.checkResponse(response)
