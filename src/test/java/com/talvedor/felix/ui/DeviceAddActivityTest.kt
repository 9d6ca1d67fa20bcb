/*
 * Tests pairing on DeviceAddActivity for a freshly logged-in user. open() makes patches named
 * FELIX_L01 and FELIX_R02 answer scans (or neither), starts the screen through
 * FskApplication.startDeviceAdd and builds the activity from the intent that call starts. Tests
 * then tap rows of the device list, pick hands on the two HandSelector views and press next. They
 * check the activity started, the hand saved in the device table, and the toasts and popups shown.
 * Waits step the main looper 10 ms at a time alongside 10 ms of real sleep, and after each test
 * the static trackers and popups are reset and no patch stays saved.
 */
package com.talvedor.felix.ui

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.LoginActivityChecker
import app.base.PopupQueue
import app.ble.BleScanner
import app.ble.BleViewModel
import app.popup.RemindPopup
import com.talvedor.felix.FskApplication
import com.talvedor.felix.R
import com.talvedor.felix.bean.DeviceBaseInfo
import com.talvedor.felix.logIn
import com.talvedor.felix.repository.local.FskDatabase
import com.talvedor.felix.widget.HandSelector
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.host.StandInPatch
import stubs.server.BackendServer
import java.lang.ref.WeakReference
import java.time.Duration
import com.talvedor.felix.savePatchesOnly

/** Pairing from the device-add screen: a logged-in user with none saved, two stand-in patches in range (or none). */
@RunWith(RobolectricTestRunner::class)
class DeviceAddActivityTest {

    companion object {
        private const val LEFT = "C0:FF:EE:00:00:01"
        private const val RIGHT = "C0:FF:EE:00:00:02"
        /**
         * Compared against the class names of started intents, so it is held as a string.
         */
        private const val MAIN = "com.talvedor.felix.ui.MainActivity"

        /**
         * One server for the whole class with user ada; the refused-patch test changes its state
         * and restores it.
         */
        private val server: BackendServer by lazy { BackendServer().start().also { it.addUser("ada", "secret") } }
    }

    /**
     * A getter, so each use wraps the current application in its shadow; nextStartedActivity
     * consumes that shadow's started list.
     */
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())
    private lateinit var vm: BleViewModel
    /**
     * Set only by open() with patches in range; the refused-patch test reads its id and
     * authenticated flag.
     */
    private lateinit var left: StandInPatch

    @Before
    fun loggedInWithBluetoothOn() {
        BleScanner.scanning.set(false) // a fresh process: no scan left running by an earlier test's screen
        app.grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        val context = RuntimeEnvironment.getApplication()
        // The shadow Bluetooth adapter is switched on before any screen is opened.
        shadowOf((context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter).setEnabled(true)
        vm = (RuntimeEnvironment.getApplication() as FskApplication).bleViewModel.value
        System.setProperty("felix.server", server.baseUrl())
        runBlocking {
            logIn("ada", "secret")
        }
    }

    @After
    fun forgetPatchesAndScreens() {
        BleViewModel.removeScanObserver(vm)
        LoginActivityChecker.topActivity = WeakReference(null)
        LoginActivityChecker.pendingCount = 0
        PopupQueue.currentPopup = WeakReference<Any>(null)
        PopupQueue.pendingPopups.clear()
        // Called with no device, so the next test begins with none saved, as its setup expects.
        runBlocking { savePatchesOnly() }
    }

    @Test
    fun onePatchIsPairedOnTheLeftAndTheMainScreenOpens() {
        val screen = open()
        // takeIf turns the Boolean into null until it is true, so waitFor keeps polling until both
        // rows are laid out.
        waitFor("two patches listed") { (listed(screen).size == 2).takeIf { it } }
        tap(screen, "FELIX_L01")
        // The first selector that is on screen after the tap; its deviceName must match the tapped
        // row.
        val selector = waitFor("a hand selector") { selectors(screen).firstOrNull { it.isShown } }
        assertEquals("FELIX_L01", selector.deviceName)
        selector.requireViewById<RadioButton>(R.id.rb_left).performClick()
        idle()
        screen.requireViewById<View>(R.id.btn_next).performClick()
        assertEquals(MAIN, waitFor("the main screen") { app.nextStartedActivity?.component?.className })
        // Choosing left stores hand 0 in the device table for LEFT.
        assertEquals(0, hand(LEFT))
    }

    @Test
    fun twoPatchesArePairedOneOnEachHand() {
        val screen = open()
        waitFor("two patches listed") { (listed(screen).size == 2).takeIf { it } }
        tap(screen, "FELIX_L01")
        // The number of selectors shown grows with each tapped patch: one now, two after the next
        // tap.
        waitFor("the first hand selector") { selectors(screen).count { it.isShown }.takeIf { it == 1 } }
        tap(screen, "FELIX_R02")
        waitFor("the second hand selector") { selectors(screen).count { it.isShown }.takeIf { it == 2 } }
        // With two paired the list is gone; left on one selector puts the other patch on the right.
        assertFalse(screen.requireViewById<View>(R.id.device_list).isShown)
        // The two fixed selectors, hand_selector_1 then hand_selector_2, in tap order.
        val (first, second) = selectors(screen)
        assertEquals(listOf("FELIX_L01", "FELIX_R02"), listOf(first.deviceName, second.deviceName))
        first.requireViewById<RadioButton>(R.id.rb_left).performClick()
        idle()
        // Choosing left on the first sets the second's left to false with no click on it.
        assertEquals(false, second.left)
        screen.requireViewById<View>(R.id.btn_next).performClick()
        assertEquals(MAIN, waitFor("the main screen") { app.nextStartedActivity?.component?.className })
        // Left on the first patch and right on the second are saved as 0 and 1.
        assertEquals(listOf(0, 1), listOf(hand(LEFT), hand(RIGHT)))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun nextWithNoHandChosenIsRefused() {
        val screen = open()
        waitFor("two patches listed") { (listed(screen).size == 2).takeIf { it } }
        tap(screen, "FELIX_R02")
        waitFor("a hand selector") { selectors(screen).firstOrNull { it.isShown } }
        screen.requireViewById<View>(R.id.btn_next).performClick()
        idle()
        assertEquals(screen.getString(R.string.select_hand_tips), ShadowToast.getTextOfLatestToast())
        // Nothing was started, and the screen stays open.
        assertNull(app.nextStartedActivity)
        assertFalse(screen.isFinishing)
        // -1 rather than null: the tapped patch has a device row, but no hand was chosen.
        assertEquals(-1, hand(RIGHT))
    }

    @Test
    fun aPatchTheServerRefusesGetsNoHandSelector() {
        val screen = open()
        // ficrId is built from the patch id as lowercase hex, two digits a byte: bytes 0x0A and
        // 0xFF give "0aff", since %x of a negative Byte prints its unsigned value.
        val ficrId = DeviceBaseInfo(left.id.joinToString("") { "%02x".format(it) }, LEFT, "", "").ficrId()
        server.setDeviceAuthorized(ficrId, false)
        try {
            waitFor("two patches listed") { (listed(screen).size == 2).takeIf { it } }
            tap(screen, "FELIX_L01")
            val popup = waitFor("the auth-failed popup") { (PopupQueue.currentPopup.get() as? RemindPopup)?.takeIf { it.isShowing } }
            assertEquals(screen.getString(R.string.auth_failed_title, "FELIX_L01"), popup.binding.titleText.text.toString())
            assertTrue(selectors(screen).none { it.isShown })
            assertFalse(screen.requireViewById<View>(R.id.btn_next).isShown)
            assertFalse(left.authenticated)
        } finally {
            // Restored in finally because the server is shared by every test in the class.
            server.setDeviceAuthorized(ficrId, true)
        }
    }

    @Test
    fun withNoPatchInRangeTheScanHelpShows() {
        val screen = open(patchesInRange = false)
        // Eleven seconds of looper time carries the screen past the 10 s after which the scan tip
        // appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        val popup = waitFor("the scan-help popup") { (PopupQueue.currentPopup.get() as? RemindPopup)?.takeIf { it.isShowing } }
        assertEquals(screen.getString(R.string.quick_tips), popup.binding.titleText.text.toString())
        assertTrue(listed(screen).isEmpty())
    }

    /** The device-add screen as the login opens it for a user with no saved patch, two patches in range or none. */
    private fun open(patchesInRange: Boolean = true): DeviceAddActivity {
        // Without this branch no patch answers scans, and left stays unset.
        if (patchesInRange) {
            left = StandInPatch.inRange("FELIX_L01", LEFT)
            StandInPatch.inRange("FELIX_R02", RIGHT)
        }
        // A bare activity, built but never set up, serves as the caller; the intent it starts is
        // then used to build the screen.
        FskApplication.startDeviceAdd(Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).get(), false)
        return Robolectric.buildActivity(DeviceAddActivity::class.java, app.nextStartedActivity).setup().get()
    }

    private fun listed(screen: DeviceAddActivity): List<String> {
        val list = screen.requireViewById<RecyclerView>(R.id.rv_device_list)
        // Reads only the RecyclerView's attached children, so the count is rows laid out, not the
        // adapter's size.
        return (0 until list.childCount).map { list.getChildAt(it).requireViewById<TextView>(R.id.name).text.toString() }
    }

    private fun tap(screen: DeviceAddActivity, name: String) {
        val list = screen.requireViewById<RecyclerView>(R.id.rv_device_list)
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.requireViewById<TextView>(R.id.name).text == name }.performClick()
        idle()
    }

    private fun selectors(screen: DeviceAddActivity) =
        listOf(screen.requireViewById<HandSelector>(R.id.hand_selector_1), screen.requireViewById<HandSelector>(R.id.hand_selector_2))

    /**
     * null when the address has no row at all, otherwise the stored hand.
     */
    private fun hand(address: String): Int? = runBlocking { FskDatabase.instance.deviceDao().load(address).firstOrNull()?.hand }

    /**
     * Runs main-looper tasks already due without moving the clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper in step with real time (the patch answers on the write thread) until the probe gives a value. */
    private fun <T : Any> waitFor(what: String, probe: () -> T?): T {
        // At most 2000 steps of 10 ms looper time and 10 ms sleep, about 20 s each; the probe is
        // checked after every looper step, and the AssertionError names what was awaited.
        repeat(2000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            probe()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no $what")
    }
}
