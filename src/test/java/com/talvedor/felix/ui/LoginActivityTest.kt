/*
 * Tests LoginActivity through its sign-in ways (SMS code, e-mail code, password, Google, WeChat
 * and one-click), then a refused token refresh and the phone-check popup. Setup blanks the
 * KeyManager's tokens, identity and remembered way and clears the popup queue and saved patches.
 * Each successful login therefore ends on DeviceAddActivity, which nextScreen reads as the last
 * class started. Sign-in results for the outside providers come from system properties that each
 * test sets and that are cleared after it. waitFor steps the main looper 50 ms at a time with 20
 * ms of real sleep, polling for answers from the server.
 */
package com.talvedor.felix.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.base.KeyManager
import app.base.PopupQueue
import app.http.callWithRetry
import app.net.ServiceLocator
import app.popup.ConfirmPopup
import app.popup.RemindPopup
import com.google.android.material.textfield.TextInputLayout
import com.talvedor.felix.R
import com.talvedor.felix.bean.PasswdLoginRequest
import com.talvedor.felix.logIn
import com.talvedor.felix.repository.local.FskDatabase
import com.talvedor.felix.wxapi.WXEntryActivity
import java.lang.ref.WeakReference
import java.time.Duration
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.host.StandInSignIn
import stubs.server.BackendServer
import com.talvedor.felix.savePatchesOnly

/** The login screen by each way it offers, against the stand-in server and sign-in stand-ins; and a session's end. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    companion object {
        private val server: BackendServer by lazy { BackendServer().start() }
        /**
         * Every successful login here ends on this screen, since no patch is saved.
         */
        private const val DEVICE_ADD = "com.talvedor.felix.ui.DeviceAddActivity"
    }

    /**
     * A plain activity to have on screen when no login screen is open; the app theme is set before
     * super.onCreate, as AppCompat requires.
     */
    class Host : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
        }
    }

    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    @Before
    fun loggedOutWithNoDevice() {
        System.setProperty("felix.server", server.baseUrl())
        // Tokens, identity and way are blanked, so every test starts logged out with no remembered
        // way.
        KeyManager.saveAccess("")
        KeyManager.saveRefresh("")
        KeyManager.setIdentityId("")
        KeyManager.loginWay = ""
        // Popups of earlier tests (their activities are gone) must not hold the queue.
        PopupQueue.currentPopup = WeakReference<Any>(null)
        PopupQueue.pendingPopups.clear()
        // With no patch saved, a finished login starts DeviceAddActivity.
        runBlocking { savePatchesOnly() }
    }

    @After
    fun clearSignInInput() {
        // The sign-in properties are cleared so a later test's sign-in gets only what it sets.
        listOf("felix.google.token", "felix.wechat.code", "felix.onekey.token").forEach { System.clearProperty(it) }
    }

    private fun <T : Any> waitFor(what: String, probe: () -> T?): T {
        // At most 400 steps: 20 s of looper time and 8 s of real sleep; the probe is checked after
        // each looper step.
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            probe()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("no $what")
    }

    /**
     * The only screen these tests open; setup takes it to resumed.
     */
    private fun open(): LoginActivity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    private fun Activity.click(id: Int) {
        findViewById<View>(id)!!.performClick()
        // Each click runs the main looper's due tasks, so the form reacts before the next step.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun Activity.type(id: Int, text: String) {
        // Typing sets the text without idling the looper.
        findViewById<TextView>(id)!!.text = text
    }

    /** The screen the finished login starts, as the start route chooses it. */
    private fun nextScreen(login: LoginActivity): String {
        // Waits for the login screen to finish, then drains every started intent and keeps the
        // last class name; last throws if none was started.
        waitFor("finished login") { login.isFinishing.takeIf { it } }
        return generateSequence { app.nextStartedActivity }.mapNotNull { it.component?.className }.last()
    }

    /**
     * The body of the latest oauth POST, read for provider and token.
     */
    private fun lastOauth() = server.received("POST", "api/token/oauth/").last().asJsonObject

    @Test
    fun smsCodeLogsInAndGoesOnAsTheStartDoes() {
        val login = open()
        login.click(R.id.rb_phone)
        login.type(R.id.et_phone, "13800000001")
        login.click(R.id.btn_send_sms)
        // The code is read back from the server, which records the last code sent to each number.
        val code = waitFor("SMS code") { server.lastCode("13800000001") }
        val send = login.findViewById<TextView>(R.id.btn_send_sms)!!
        // The send button disables while the countdown runs; after 60 s of looper time it is
        // enabled again and reads resend_code.
        waitFor("countdown") { (!send.isEnabled).takeIf { it } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        assertTrue(send.isEnabled)
        assertEquals(login.getString(R.string.resend_code), send.text.toString())

        login.type(R.id.et_sms_code, code)
        login.click(R.id.btn_login)
        assertEquals(DEVICE_ADD, nextScreen(login))
        assertEquals("SMS", KeyManager.loginWay)
        assertTrue(KeyManager.getToken().isNotBlank() && KeyManager.getIdentityId().isNotEmpty())
        assertTrue(KeyManager.getLocalKey().isNotEmpty() && KeyManager.getServerKey().isNotEmpty())
        // The SMS request carries region +86.
        assertEquals("+86", server.received("POST", "api/sms/send/").last().asJsonObject.get("region").asString)
    }

    @Test
    fun emailCodeLogsIn() {
        val login = open()
        login.click(R.id.rb_email)
        login.type(R.id.et_email, "ada@example.com")
        login.click(R.id.btn_send_email)
        login.type(R.id.et_email_code, waitFor("e-mail code") { server.lastCode("ada@example.com") })
        login.click(R.id.btn_login)
        assertEquals(DEVICE_ADD, nextScreen(login))
        assertEquals("EMAIL", KeyManager.loginWay)
    }

    @Test
    fun afterARememberedWayARadioSwitchesTheFormAndLeavingTheWayIsConfirmed() {
        // A remembered SMS way; leaving it for e-mail must be confirmed at login.
        KeyManager.loginWay = "SMS"
        val login = open()
        login.click(R.id.rb_email)
        assertTrue(login.findViewById<View>(R.id.layout_email)!!.isShown)
        assertFalse(login.findViewById<View>(R.id.btn_send_sms)!!.isShown)
        login.type(R.id.et_email, "lin@example.com")
        login.click(R.id.btn_send_email)
        login.type(R.id.et_email_code, waitFor("e-mail code") { server.lastCode("lin@example.com") })
        login.click(R.id.btn_login)
        val confirm = waitFor("leave-way prompt") { (PopupQueue.currentPopup.get() as? ConfirmPopup)?.takeIf { it.isShowing } }
        // Continue on the prompt lets the e-mail login finish, and the remembered way becomes
        // EMAIL.
        confirm.h.findViewById<View>(R.id.btn_continue)!!.performClick()
        assertEquals(DEVICE_ADD, nextScreen(login))
        assertEquals("EMAIL", KeyManager.loginWay)
    }

    @Test
    fun passwordLogsIn() {
        server.addUser("grace", "hopper")
        val login = open()
        login.click(R.id.rb_passwd)
        login.type(R.id.et_username, "grace")
        login.type(R.id.et_password, "hopper")
        login.click(R.id.btn_login)
        assertEquals(DEVICE_ADD, nextScreen(login))
        assertEquals("PASSWD", KeyManager.loginWay)
        val stored = waitFor("saved login") {
            // Reads the saved password column for grace directly; null until the row exists.
            FskDatabase.instance.openHelper.readableDatabase.query("SELECT password FROM User WHERE username = ?", arrayOf("grace"))
                .use { if (it.moveToFirst()) it.getString(0) else null }
        }
        // The stored value must not contain the plain password; the message shows what was stored.
        assertFalse(stored, stored.contains("hopper"))
    }

    @Test
    fun googleIdTokenIsExchangedAtOauth() {
        System.setProperty("felix.google.token", "google-id-token-1")
        val login = open()
        login.click(R.id.rb_google)
        // Answers the sign-in screen the radio button started, using the property set above.
        StandInSignIn.answer(login, app.nextStartedActivity)
        assertEquals(DEVICE_ADD, nextScreen(login))
        assertEquals("GOOGLE", KeyManager.loginWay)
        assertEquals("google", lastOauth().get("provider").asString)
        assertEquals("google-id-token-1", lastOauth().get("token").asString)
    }

    @Test
    fun weChatCodeArrivesAtWXEntryActivityAndIsExchanged() {
        System.setProperty("felix.wechat.code", "wechat-code-1")
        val login = open()
        login.click(R.id.rb_wechat)
        StandInSignIn.answer(login, app.nextStartedActivity)
        // The WeChat answer arrives at WXEntryActivity, which passes it on and finishes at once.
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java, app.nextStartedActivity).setup().get()
        assertTrue(entry.isFinishing)
        assertEquals(DEVICE_ADD, nextScreen(login))
        assertEquals("WECHAT", KeyManager.loginWay)
        assertEquals("weixin", lastOauth().get("provider").asString)
    }

    @Test
    fun oneClickLoginInChinaUsesTheCarrierToken() {
        val locale = Locale.getDefault()
        // The China locale turns the Google radio button into one-click login; the old locale is
        // restored in finally.
        Locale.setDefault(Locale.CHINA)
        try {
            System.setProperty("felix.onekey.token", "carrier-token-1")
            val login = open()
            assertEquals(login.getString(R.string.one_key_auth), login.findViewById<TextView>(R.id.rb_google)!!.text.toString())
            login.click(R.id.rb_google)
            // One-click login needs no phone field.
            assertFalse(login.findViewById<View>(R.id.layout_phone)!!.isShown)
            login.click(R.id.btn_login)
            assertEquals(DEVICE_ADD, nextScreen(login))
            assertEquals("ONE_KEY", KeyManager.loginWay)
            assertEquals("aliyun", lastOauth().get("provider").asString)
        } finally {
            Locale.setDefault(locale)
        }
    }

    @Test
    fun emptyFieldAndWrongCodeShowTheirErrorsAndStay() {
        val login = open()
        login.click(R.id.rb_phone)
        // The count before the empty send, so the next check proves no request went out.
        val sends = server.received("POST", "api/sms/send/").size
        login.click(R.id.btn_send_sms)
        val phoneLayout = login.findViewById<TextInputLayout>(R.id.layout_phone)!!
        assertTrue(phoneLayout.isErrorEnabled)
        assertEquals(sends, server.received("POST", "api/sms/send/").size)
        login.type(R.id.et_phone, "13800000002")
        // Typing a number clears the field's error.
        assertFalse(phoneLayout.isErrorEnabled)

        login.click(R.id.btn_send_sms)
        waitFor("SMS code") { server.lastCode("13800000002") }
        // A code that was not sent: the login fails with a toast, the screen stays and no token is
        // saved.
        login.type(R.id.et_sms_code, "000000")
        login.click(R.id.btn_login)
        waitFor("failed login") { ShadowToast.getTextOfLatestToast()?.takeIf { it == login.getString(R.string.login_fail) } }
        assertFalse(login.isFinishing)
        assertTrue(KeyManager.getToken().isBlank())
    }

    @Test
    fun cancelledSignInReturnsToTheFormWay() {
        val login = open()
        login.click(R.id.rb_passwd)
        login.click(R.id.rb_google)
        StandInSignIn.answer(login, app.nextStartedActivity)
        // A cancelled sign-in puts the radio group back on the password way chosen before.
        waitFor("way back") { login.findViewById<android.widget.RadioButton>(R.id.rb_passwd)!!.isChecked.takeIf { it } }
        assertTrue(login.findViewById<View>(R.id.layout_username)!!.isShown)
    }

    @Test
    fun refusedRefreshEndsTheSessionThroughTheExpiredDialog() {
        server.addUser("linus", "kernel")
        runBlocking {
            logIn("linus", "kernel")
        }
        // Brings an activity up before the tokens expire.
        Robolectric.buildActivity(Host::class.java).setup()
        // The refresh count before the call, so exactly one new refresh can be checked.
        val refreshes = server.received("POST", "api/token/refresh/").size
        server.expireTokens(true)

        val answer = runBlocking { callWithRetry { ServiceLocator.userApi().getUserInfo() } }
        // The answer keeps the server's 450 after one refresh attempt, and both tokens are
        // blanked.
        assertEquals(450, answer.code)
        assertEquals(refreshes + 1, server.received("POST", "api/token/refresh/").size)
        assertTrue(KeyManager.getToken().isBlank() && KeyManager.refreshToken.isBlank())

        val dialog = waitFor("login-expired dialog") { (PopupQueue.currentPopup.get() as? RemindPopup)?.takeIf { it.isShowing } }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_expires), dialog.h.findViewById<TextView>(R.id.tv_title)!!.text.toString())
        dialog.h.findViewById<View>(R.id.btn_confirm)!!.performClick()
        // Confirming the dialog starts LoginActivity.
        val started: Intent = waitFor("login screen") { app.nextStartedActivity }
        assertEquals(LoginActivity::class.java.name, started.component!!.className)
    }

    @Test
    fun aLongPressOnTheTitleShowsThePhoneAgainstTheServersMinimumSpec() {
        server.addUser("grace", "cobol")
        // A password login's access token is saved directly, without the login screen.
        runBlocking { KeyManager.saveAccess(ServiceLocator.authApi.loginByPassword(PasswdLoginRequest("grace", "cobol")).data!!.access) }
        val login = open()
        // performLongClick returns true only when a listener handled the long press.
        assertTrue(login.findViewById<View>(R.id.tv_title)!!.performLongClick())
        val popup = waitFor("phone check") { app.latestPopupWindow?.takeIf { it.isShowing }?.contentView }
        // The fetch is done once the loading bar is no longer shown; exactly one GET to mpr/ is
        // expected.
        waitFor("MPR fetch") { popup.findViewById<View>(R.id.loading_bar)!!.takeIf { !it.isShown } }
        assertEquals(1, server.received("GET", "api/app/mpr/").size)
        val texts = mutableListOf<String>()
        // Collects the text of every TextView in the popup, depth-first through each ViewGroup.
        fun collect(v: View) {
            if (v is TextView) texts += v.text.toString()
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        collect(popup)
        // Labels and the phone's own Build values must all appear in the popup.
        assertTrue(texts.containsAll(listOf("Manufacturer", android.os.Build.MANUFACTURER, "Model", android.os.Build.MODEL, "Android Version", android.os.Build.VERSION.RELEASE, "CPU Cores", "RAM", "Storage")))
    }
}
