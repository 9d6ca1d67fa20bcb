package wechat

import app.net.ServiceProvider
import com.tencent.mm.opensdk.openapi.IWXAPI

/**
 * The WeChat SDK's API for this app, made by app.net.ServiceProvider.WX_API_PROVIDER (created and
 * registered with the app id) on first use; reset() lets it go (unregistered) once a
 * login through it has been handed on.
 */
object WeChatApiProvider {

    private var api: IWXAPI? = null

    @JvmStatic
    @Synchronized
    fun getInstance(): IWXAPI = api ?: (ServiceProvider.WX_API_PROVIDER.a() as IWXAPI).also { api = it }

    @JvmStatic
    @Synchronized
    fun reset() {
        api?.unregisterApp()
        api = null
    }
}
