package com.talvedor.felix.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.base.KeyManager
import app.crypto.CryptoUtils
import app.flow.routerStartup
import app.flow.tokenRefreshRetry
import app.http.scheduleSurveyNotify
import app.log.LogHolder
import com.talvedor.felix.FskApplication
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The launcher: without a session it opens the login screen; with one it runs routerStartup (user
 * info, the key exchange, then device-add or the main screen) and finishes, and schedules the
 * 18:00 survey reminder.
 */
class RouterActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (KeyManager.getToken().isBlank()) {
            LogHolder.info("RouterActivity", "No token, start the login screen")
            FskApplication.instance.loginIfNeeded(false)
            finish()
            return
        }
        lifecycleScope.launch {
            routerStartup(this@RouterActivity)
            // The 18:00 survey reminder, once the session is checked (its config needs it); the
            // scheduling outlives this screen.
            MainScope().launch { scheduleSurveyNotify() }
        }
    }

    companion object {

        suspend fun exchangeKeys(activity: RouterActivity) = routeWithKey(activity)

        /**
         * Hands a new key pair to the server (tokenRefreshRetry does the 10014 and 401 rounds) and,
         * when the server answers with its key, keeps both keys for the session's encryption.
         */
        @JvmStatic
        suspend fun routeWithKey(activity: android.app.Activity) {
            val keyPair = CryptoUtils.generateKeyPair()
            val response = tokenRefreshRetry(keyPair)
            val serverKey = response.data?.key
            if (response.success() && serverKey != null) {
                KeyManager.savePrivateKey(keyPair.private.encoded)
                KeyManager.saveServerKey(CryptoUtils.base64Decode(serverKey, true))
                LogHolder.info("RouterActivity", "Key exchange done")
            } else {
                LogHolder.warn("RouterActivity", "Key exchange failed: " + response.getString(), true)
            }
        }
    }
}
