package app.net

import app.http.HttpSupport
import com.talvedor.felix.bean.BaseResponse

/** The HTTP services and the shared retry helpers (app.http) under the name ClosedLoopCounter uses. */
object HttpService {
    val cyberApi: CyberApi get() = ServiceLocator.cyberApi
    val keyApi: HandshakeApi get() = ServiceLocator.handshakeApi

    fun <T> checkResponse(response: BaseResponse<T>): BaseResponse<T> = HttpSupport.checkResponse(response)
    fun isUnauthorized(e: Throwable): Boolean = HttpSupport.isUnauthorized(e)
    fun logWarning(message: String) = HttpSupport.logWarning(message)
    fun forceRelogin() = HttpSupport.forceRelogin()
    suspend fun refreshToken(): Int = HttpSupport.refreshToken()
}
