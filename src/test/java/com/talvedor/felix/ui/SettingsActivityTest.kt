/*
 * Opens SettingsActivity as MainActivity's toolbar does for user ada, logged in on a
 * BackendServer, and checks user info editing behind a password popup, the add-device card,
 * logout, and an update offered both on the screen and by UpdateManager's background check. Setup
 * clears what earlier tests leave in process-wide state (the scan flag, the update offer,
 * PopupQueue, FileProvider's cache) before logging in. The helpers all wait the same way: waitFor
 * advances the main looper in 50 ms steps until a probe gives a value, and popup<T>() uses it to
 * find PopupQueue's current popup once it shows.
 */
package com.talvedor.felix.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.KeyManager
import app.base.PopupQueue
import app.base.UpdateManager
import app.ble.BleScanner
import app.popup.AppUpdatePopup
import app.popup.UserSettingsPopup
import com.talvedor.felix.BleCommService
import com.talvedor.felix.R
import com.talvedor.felix.logIn
import com.talvedor.felix.widget.KeyValueCard
import kotlinx.coroutines.MainScope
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
import org.robolectric.shadows.ShadowToast
import stubs.host.StandInDownloads
import stubs.server.BackendServer
import java.lang.ref.WeakReference
import java.time.Duration

/** Settings of a logged-in user: user info, logout, the app update the server offers. */
@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {

    companion object {
        private val server: BackendServer by lazy { BackendServer().start().also { it.addUser("ada", "secret") } }
    }

    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    @Before
    fun loggedIn() {
        BleScanner.scanning.set(false) // a fresh process: no scan left running by an earlier test's screen
        System.setProperty("felix.server", server.baseUrl())
        // No update is offered unless a test sets one before it opens settings.
        server.setAppOffer(null, null, false)
        // Popups held from an earlier test would otherwise be found by popup<T>().
        PopupQueue.currentPopup = WeakReference<Any>(null)
        PopupQueue.pendingPopups.clear()
        // FileProvider keeps the roots of the first test's files dir; each test here has its own.
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        // The manifest's BasePopup provider (Robolectric creates none): it tracks the top activity.
        Robolectric.setupContentProvider(razerdp.basepopup.BasePopupInitializer::class.java, "com.github.razerdp.com.talvedor.felix.BasePopupInitializer")
        runBlocking {
            logIn("ada", "secret")
        }
    }

    /**
     * Each of 400 rounds runs the main looper's tasks due within the next 50 ms, tries the probe
     * and sleeps 20 ms; a null answer keeps waiting, so a wait fails after about 8 s of sleep and
     * 20 s of looper time.
     */
    private fun <T : Any> waitFor(what: String, probe: () -> T?): T {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            probe()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("no $what")
    }

    /** Settings as the main screen's toolbar opens it. */
    private fun openFromMain(): SettingsActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.btn_settings)!!.performClick()
        // The started intents are read until one targets SettingsActivity; first() throws if none
        // does.
        val intent = generateSequence { app.nextStartedActivity }.first { it.component?.className == SettingsActivity::class.java.name }
        // Built from that intent so the screen gets whatever extras MainActivity put on it.
        return Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
    }

    /** The card's row of this title (its label and value), as the person taps it. */
    private fun KeyValueCard.row(title: String): View {
        val rows = findViewById<RecyclerView>(R.id.rv_content)!!
        // A RecyclerView adds no child rows until laid out, so the list is measured and laid out
        // in a 1000 by 1000 box first; only rows that fit there can be found.
        rows.measure(0, 0); rows.layout(0, 0, 1000, 1000)
        return (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_label)!!.text == title }
    }

    /**
     * A popup still held but no longer showing does not count, so the wait goes on until the right
     * one is up.
     */
    private inline fun <reified T> popup(): T =
        waitFor(T::class.java.simpleName) { (PopupQueue.currentPopup.get() as? T)?.takeIf { (it as app.base.ManagedPopup).isShowing } }

    private fun app.base.ManagedPopup.click(id: Int) {
        h.findViewById<View>(id)!!.performClick()
        // Runs what the click posted.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun password(text: String) {
        val popup = popup<app.popup.PasswordPopup>()
        popup.h.findViewById<TextView>(R.id.input_passwd)!!.text = text
        popup.click(R.id.btn_confirm)
    }

    private fun editStudyId(settings: SettingsActivity, studyId: String) {
        settings.binding.cardFive.row(settings.getString(R.string.user_info)).performClick()
        val form = popup<UserSettingsPopup>()
        form.h.findViewById<TextView>(R.id.input_study_id)!!.text = studyId
        form.h.findViewById<RadioButton>(R.id.type_pd)!!.isChecked = true
        // Closed first: a form still closing would clear PopupQueue's hold of the password popup.
        form.dismiss()
        // Ten 50 ms steps give the dismissal 500 ms of looper time to finish.
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
        form.click(R.id.btn_confirm)
    }

    @Test
    fun userInfoShowsAndIsSavedBehindThePassword() {
        val settings = openFromMain()
        waitFor("user info card") { settings.binding.cardFive.data.takeIf { it.isNotEmpty() } }
        // Counted before the wrong password so the check after it is exact.
        val posts = server.received("POST", "api/user/info/").size

        editStudyId(settings, "S-41")
        password("123")
        // Password 123 is refused with the passwd_error toast and no POST.
        assertEquals(settings.getString(R.string.passwd_error), ShadowToast.getTextOfLatestToast())
        assertEquals(posts, server.received("POST", "api/user/info/").size)

        editStudyId(settings, "S-42")
        password("777777")
        // With 777777 the save goes through; the test waits for the user_info_saved toast before
        // reading the request.
        waitFor("saved toast") { ShadowToast.getTextOfLatestToast()?.takeIf { it == settings.getString(R.string.user_info_saved) } }
        val sent = server.received("POST", "api/user/info/").last().asJsonObject
        assertEquals("S-42", sent["study_id"].asString)
        // The type_pd radio checked in editStudyId is sent as PD.
        assertEquals("PD", sent["patient_type"].asString)
        // The info is read again: the study id now set.
        waitFor("user info read back") { settings.viewModel.userInfoFlow.value.studyId.takeIf { it == "S-42" } }
    }

    @Test
    fun theAddDeviceCardOpensPairingWhileFewerThanTwoPatchesAreLinked() {
        val settings = openFromMain()
        // Waits until the add-device card is on screen.
        waitFor("add-device card") { settings.binding.cardOne.takeIf { it.isShown } }
        settings.binding.cardOne.row(settings.getString(R.string.add_device)).performClick()
        waitFor("pairing screen") {
            generateSequence { app.nextStartedActivity }.firstOrNull { it.component?.className == DeviceAddActivity::class.java.name }
        }
        // Two linked addresses: the card must hide.
        settings.bleViewModel().connectedAddresses.value = setOf("C0:FF:EE:00:00:01", "C0:FF:EE:00:00:02")
        waitFor("card hidden") { settings.binding.cardOne.takeIf { !it.isShown } }
    }

    @Test
    fun logoutEndsTheSessionAndLandsOnLogin() {
        val settings = openFromMain()
        // Read before logout: the logout request must carry this refresh token.
        val refresh = KeyManager.refreshToken
        settings.findViewById<View>(R.id.btn_logout)!!.performClick()
        popup<app.popup.LogoutPopup>().click(R.id.btn_continue)
        val login = waitFor("login screen") {
            generateSequence { app.nextStartedActivity }.firstOrNull { it.component?.className == LoginActivity::class.java.name }
        }
        // FLAG_ACTIVITY_CLEAR_TASK clears the task, so back cannot return to settings.
        assertTrue(login.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertEquals(refresh, server.received("POST", "api/token/logout/").last().asJsonObject["refresh"].asString)
    }

    @Test
    fun offeredUpdateIsDownloadedAndInstalledFromSettings() {
        // Offered before settings opens, so the screen finds it when it opens.
        server.setAppOffer("2.0.0.21", "new app".toByteArray(), false)
        val settings = openFromMain()
        val card = settings.binding.cardSix
        // Waits for the version card to show has_new_version as its action.
        waitFor("update offer") { card.itemAction?.takeIf { it == settings.getString(R.string.has_new_version) } }
        card.row(settings.getString(R.string.app_version)).performClick()
        // StandInDownloads.complete is expected to report one download for this context before the
        // install intent appears.
        assertEquals(1, StandInDownloads.complete(settings))
        val install = waitFor("install intent") { app.nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW } }
        // An APK view intent through a content URI, whose bytes are those the server offered.
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("content", install.data!!.scheme)
        assertEquals("new app", settings.contentResolver.openInputStream(install.data!!)!!.reader().readText())
    }

    @Test
    fun backgroundCheckOffersTheDownloadedUpdate() {
        // Offered as forced this time; the popup must carry that flag.
        server.setAppOffer("2.0.0.21", "forced app".toByteArray(), true)
        val settings = openFromMain()
        // Zeroed so the 12-hour window does not skip this first check.
        UpdateManager.lastCheckTime = 0L
        // A created BleCommService is the context the background check runs with.
        val service = Robolectric.buildService(BleCommService::class.java).create().get()
        runBlocking { UpdateManager.checkUpdate(service, MainScope()) }
        assertEquals(1, StandInDownloads.complete(settings))
        val offer = popup<AppUpdatePopup>()
        assertTrue(offer.forceUpdate)
        assertEquals("content", offer.updateUri.scheme)
        assertEquals("forced app", settings.contentResolver.openInputStream(offer.updateUri)!!.use { it.reader().readText() })

        // Checked again within 12 hours: the server is not asked.
        val asked = server.received("GET", "api/app/version/").size
        runBlocking { UpdateManager.checkUpdate(service, MainScope()) }
        assertEquals(asked, server.received("GET", "api/app/version/").size)
    }
}
