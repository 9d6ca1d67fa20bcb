/*
 * Drives RouterActivity under Robolectric and checks which screen it starts: login without a
 * token, device pairing with supportBack false after a user fetch and key exchange when no device
 * is saved, and the main screen when one is. Each test points the app at the BackendServer through
 * the felix.server property and runs savePatchesOnly first. It then logs in as needed and calls
 * route(), which pumps the main looper until an activity is started. The last three tests make the
 * server fail and compare its recorded request counts with those read beforehand.
 */
package com.talvedor.felix.ui

import android.content.Intent
import android.os.Looper
import app.base.KeyManager
import app.device2.DaoTask
import app.device2.Device
import app.http.callWithRetry
import app.net.ServiceLocator
import com.bumptech.glide.f_2
import com.talvedor.felix.logIn
import com.talvedor.felix.repository.local.FskDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CountDownLatch
import stubs.server.BackendServer
import com.talvedor.felix.savePatchesOnly

/** The start: RouterActivity over the real HTTP stack against the stand-in server, with the local database. */
@RunWith(RobolectricTestRunner::class)
class RouterActivityTest {

    /**
     * Held by the companion and started on first use, so tests that reach it reuse one server and
     * its user ada rather than starting another.
     */
    companion object {
        /** One stand-in server for the run; the setting felix.server points the app at it. */
        private val server: BackendServer by lazy {
            BackendServer().start().also { it.addUser("ada", "secret") }
        }
    }

    @Before
    fun pointAtServerAndEmptyDeviceTable() {
        // Set before any screen is built, so this test's requests go to the server's base URL.
        System.setProperty("felix.server", server.baseUrl())
        runBlocking { savePatchesOnly() }
    }

    private fun logIn() = runBlocking {
        logIn("ada", "secret")
    }

    /** Starts the launcher and waits for the screen it sends the user to. */
    private fun route(): Intent {
        val router = Robolectric.buildActivity(RouterActivity::class.java).setup().get()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Each of up to 500 rounds drains the main looper, checks for a started activity, then
        // sleeps 20 ms so work on other threads can post back; about 10 s of sleep in all before
        // the test fails.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            app.nextStartedActivity?.let {
                // The launcher must finish itself once it has handed off.
                assertTrue(router.isFinishing)
                return it
            }
            Thread.sleep(20)
        }
        throw AssertionError("RouterActivity started no screen")
    }

    @Test
    fun withoutTokenOpensLogin() {
        assertEquals("com.talvedor.felix.ui.LoginActivity", route().component!!.className)
    }

    @Test
    fun withTokenAndNoDeviceFetchesUserExchangesKeysAndOpensDeviceAdd() {
        logIn()
        val started = route()
        assertEquals("com.talvedor.felix.ui.DeviceAddActivity", started.component!!.className)
        // The default of true means a missing extra fails too: the intent must carry supportBack
        // set to false.
        assertEquals(false, started.getBooleanExtra("supportBack", true))
        assertTrue(KeyManager.getIdentityId().isNotEmpty())
        assertTrue(KeyManager.getLocalKey().isNotEmpty() && KeyManager.getServerKey().isNotEmpty())
        // Exactly one handshake request reached the server.
        assertEquals(1, server.received("POST", "api/token/handshake/").size)
    }

    @Test
    fun withSavedDeviceOpensMain() {
        logIn()
        // The app's own database instance, the one RouterActivity reads.
        val dao = FskDatabase.instance.deviceDao()
        runBlocking {
            f_2.i(dao.database, DaoTask(dao, 0, Device("AA:BB:CC:DD:EE:01", "FELIX_01", "F01", 0, 0, null, 0, 0, 0, 0L, true, null)))
        }
        assertEquals("com.talvedor.felix.ui.MainActivity", route().component!!.className)
    }

    @Test
    fun answer10014MakesANewHandshakeAndRetriesTheCall() {
        logIn()
        // Counts are read after login and before the forced error, so the assertions below measure
        // only what routing caused.
        val handshakes = server.received("POST", "api/token/handshake/").size
        val userInfoCalls = server.received("GET", "api/user/info/").size
        // Makes the server answer the next user info request with code 10014.
        server.failNext("api/user/info/", 10014)
        assertEquals("com.talvedor.felix.ui.DeviceAddActivity", route().component!!.className)
        // Served after the forced 10014 (which the server does not record): the retry after the
        // handshake, and the key check that follows with both keys stored.
        assertEquals(userInfoCalls + 2, server.received("GET", "api/user/info/").size)
        // Exactly one handshake beyond those the login made.
        assertEquals(handshakes + 1, server.received("POST", "api/token/handshake/").size)
        assertTrue(KeyManager.getIdentityId().isNotEmpty())
    }

    @Test
    fun expiredAccessTokenIsRefreshedAndTheCallRetried() {
        logIn()
        // Kept to tell the refreshed token from the old one.
        val expired = KeyManager.getToken()
        server.expireTokens(false)
        assertEquals("com.talvedor.felix.ui.DeviceAddActivity", route().component!!.className)
        // The user info call that meets the 401 may still be refreshing once the screen is chosen.
        for (i in 0 until 250) if (KeyManager.getToken() == expired) Thread.sleep(20).also { shadowOf(Looper.getMainLooper()).idle() }
        assertTrue(KeyManager.getToken().isNotEmpty() && KeyManager.getToken() != expired)
        assertTrue(KeyManager.getIdentityId().isNotEmpty())
    }

    @Test
    fun twoCallsThatMeetTheExpiredTokenTogetherShareOneRefresh() {
        logIn()
        val refreshes = server.received("POST", "api/token/refresh/").size
        server.expireTokens(false)
        // Each call counts down and then waits, so neither request is sent until both coroutines
        // are inside callWithRetry; both then meet the expired token at once.
        val bothSending = CountDownLatch(2)
        val answers = runBlocking {
            List(2) {
                async(Dispatchers.IO) {
                    callWithRetry { bothSending.countDown(); bothSending.await(); ServiceLocator.userApi().getUserInfo() }
                }
            }.awaitAll()
        }
        // Both calls end with code 0.
        assertEquals(listOf(0, 0), answers.map { it.code })
        // Exactly one refresh request serves the two calls.
        assertEquals(refreshes + 1, server.received("POST", "api/token/refresh/").size)
        assertTrue(KeyManager.getToken().isNotEmpty())
    }
}
