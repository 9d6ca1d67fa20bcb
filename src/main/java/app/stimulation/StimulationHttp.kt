package app.stimulation

// The shared HTTP helpers (app.http) under the names the files of this package call them by.

internal val Throwable.isUnauthorized: Boolean
    @JvmName("isUnauthorizedValue") get() = app.http.isUnauthorized(this)

internal fun Throwable.isUnauthorized(): Boolean = app.http.isUnauthorized(this)

internal fun logWarning(message: String) = app.http.logWarning(message)

@JvmName("logWarningOf")
internal fun String.logWarning() = app.http.logWarning(this)

internal fun forceRelogin() = app.http.forceRelogin()

internal suspend fun refreshToken(): Int = app.http.refreshToken()

internal val com.talvedor.felix.bean.BaseResponse<*>.string: String get() = getString()
