package wechat

import app.context.AppContext
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * The WeChat SDK's API for this app, made as app.net.ServiceProvider.WX_API_PROVIDER makes it
 * (created and registered with the app id) on first use; reset() lets it go (unregistered) once a
 * login through it has been handed on.
 */
object WeChatApiProvider {

    private const val APP_ID = "YOUR_WECHAT_APP_ID"

    private var api: IWXAPI? = null

    @JvmStatic
    @Synchronized
    fun getInstance(): IWXAPI = api ?: WXAPIFactory.createWXAPI(AppContext.get(), APP_ID, false).also {
        it.registerApp(APP_ID)
        api = it
    }

    @JvmStatic
    @Synchronized
    fun reset() {
        api?.unregisterApp()
        api = null
    }
}
