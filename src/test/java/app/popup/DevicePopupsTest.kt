/*
 * Drives MainActivity's popups under Robolectric for a logged-in user whose one saved patch, a
 * StandInPatch at LEFT, is in range and connected. Setup brings up the screen, waits until the
 * view model tracks that patch and confirms the first reminder, so each test starts with nothing
 * showing. Teardown acts on any popup still current and resets PopupQueue and
 * LoginActivityChecker. The tests make the patch report faults or low battery, send Bluetooth
 * state broadcasts, or put notifications on the server. They then find the popup through
 * PopupQueue or main.devices and click its buttons. All waiting goes through idleUntil, which
 * moves the main looper and real time forward in 10 ms steps.
 */
package app.popup

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageInfo
import android.location.LocationManager
import android.os.Build
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import app.base.LoginActivityChecker
import app.base.PopupQueue
import app.ble.BleScanner
import app.ble.BleViewModel
import app.device2.Device
import com.talvedor.felix.BleCommService
import com.talvedor.felix.FskApplication
import com.talvedor.felix.R
import com.talvedor.felix.logIn
import com.talvedor.felix.ui.MainActivity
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
import org.robolectric.util.ReflectionHelpers
import stubs.host.StandInPatch
import stubs.server.BackendServer
import java.lang.ref.WeakReference
import java.time.Duration
import com.talvedor.felix.savePatchesOnly

/** The popups of the main screen: a saved, connected stand-in patch's errors, and the server's notifications. */
@RunWith(RobolectricTestRunner::class)
class DevicePopupsTest {

    companion object {
        private const val LEFT = "C0:FF:EE:00:00:01"
        /**
         * Kept in the companion and started lazily, so the tests of this class share one server
         * and its recorded requests.
         */
        private val server: BackendServer by lazy { BackendServer().start().also { it.addUser("ada", "secret") } }
    }

    private lateinit var left: StandInPatch
    private lateinit var main: MainActivity
    private lateinit var vm: BleViewModel

    @Before
    fun aSavedConnectedPatchOfALoggedInUser() {
        BleScanner.scanning.set(false) // a fresh process: no scan left running by an earlier test's screen
        val app = RuntimeEnvironment.getApplication()
        // BasePopup's initializer, as the manifest has it, for this test's application.
        razerdp.basepopup.BasePopupSDK::class.java.getDeclaredField("mApplicationContext").apply { isAccessible = true }.set(null, null)
        // Clearing the stored context first lets this registration use the current test's
        // application.
        Robolectric.setupContentProvider(razerdp.basepopup.BasePopupInitializer::class.java, "com.github.razerdp.com.talvedor.felix.BasePopupInitializer")
        // Moves Robolectric's SystemClock, which keeps its own time, to the wall clock, so times
        // taken from either clock agree.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        // Location on and battery optimisation off: the main screen asks for neither.
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        // Put in range before the login and the main screen, so the connect made at startup can
        // find it.
        left = StandInPatch.inRange("FELIX_L01", LEFT)
        System.setProperty("felix.server", server.baseUrl())
        runBlocking {
            logIn("ada", "secret")
            savePatchesOnly(Device(LEFT, "FELIX_L01", "", 0, 0, null, 0, 0, 0, 0L, true, null))
        }
        vm = (app as FskApplication).bleViewModel.value
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits up to 30 s until LEFT is among the ignored devices and exactly one device state is
        // tracked.
        idleUntil(30_000) { LEFT in vm.ignoredDevices.value && vm.deviceStatesFlow.value.size == 1 }
        // The first link's passcode note, read and closed.
        idleUntil(5_000) { (PopupQueue.currentPopup.get() as? RemindPopup)?.isShowing == true }
        (PopupQueue.currentPopup.get() as RemindPopup).h!!.findViewById<View>(R.id.btn_confirm)!!.performClick()
    }

    @After
    fun noPopupOrTrackedActivityLeft() {
        (PopupQueue.currentPopup.get() as? razerdp.basepopup.j_2)?.e()
        // Queued popups would otherwise show up in the next test.
        PopupQueue.pendingPopups.clear()
        LoginActivityChecker.topActivity = WeakReference(null)
        LoginActivityChecker.pendingCount = 0
    }

    @Test
    fun eachKindOfPatchErrorShowsItsPopup() {
        // A low-battery report gives a title-only popup: the content text and cancel button are
        // hidden.
        left.reportBattery(3400)
        val battery = shown(null)
        assertEquals(main.getString(R.string.low_battery, "FELIX_L01"), text(battery, R.id.tv_title))
        assertFalse(battery.h!!.findViewById<View>(R.id.tv_content)!!.isShown)
        assertFalse(battery.h!!.findViewById<View>(R.id.btn_cancel)!!.isShown)
        battery.h!!.findViewById<View>(R.id.btn_confirm)!!.performClick()

        left.fault(3)
        // Passing the previous popup makes shown wait for a new popup object, not the one just
        // closed.
        val electrode = shown(battery)
        assertEquals(main.getString(R.string.electrode_misalignment, "FELIX_L01"), text(electrode, R.id.tv_title))
        // The fault value 3 appears as the count in the tips text.
        assertEquals(main.getString(R.string.electrode_misalignment_tips, 3), text(electrode, R.id.tv_content))
        assertTrue(electrode.h!!.findViewById<View>(R.id.btn_cancel)!!.isShown)
        electrode.h!!.findViewById<View>(R.id.btn_cancel)!!.performClick()

        left.fault(0x90.toByte())
        val device = shown(electrode)
        assertEquals(main.getString(R.string.device_error, "FELIX_L01"), text(device, R.id.tv_title))
        assertEquals(main.getString(R.string.restart_and_try), text(device, R.id.tv_content))
    }

    @Test
    fun electrodePopupsCancelLeavesStimulationOffAndConfirmStartsItAgain() {
        left.fault(3)
        val first = shown(null)
        first.h!!.findViewById<View>(R.id.btn_cancel)!!.performClick()
        // Cancel must clear the patch's error within 2 s. The extra second then confirms that
        // stimulation does not start again late.
        idleUntil(2_000) { left.error.toInt() == 0 }
        idle(1_000)
        assertFalse(left.isStimulating)
        assertFalse(first.isShowing)

        left.fault(4)
        // On a new fault, confirm both clears the error and starts stimulation again.
        shown(first).h!!.findViewById<View>(R.id.btn_confirm)!!.performClick()
        idleUntil(5_000) { left.error.toInt() == 0 && left.isStimulating }
    }

    @Test
    fun theBatteryPromptAsksForLeaveFromOptimisationAndOpensTheBrandsAutostartScreen() {
        // Sets Build.BRAND and installs the package that owns the brand's autostart screen, so
        // that screen can be started.
        ReflectionHelpers.setStaticField(Build::class.java, "BRAND", "Xiaomi")
        shadowOf(main.packageManager).installPackage(PackageInfo().apply { packageName = "com.miui.securitycenter" })
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Drains activities started earlier, so only the click's starts are read below.
        while (app.nextStartedActivity != null) Unit
        val popup = BatteryOptPopup(main)
        popup.show()
        idle(200)
        popup.h!!.findViewById<View>(R.id.btn_confirm)!!.performClick()
        // The queue yields the oldest start first. Reversing, for example A, B, C into C, B, A,
        // puts the last start at index 0, so the autostart screen opened first and the
        // battery-optimisation request last.
        val started = generateSequence { app.nextStartedActivity }.toList().reversed() // latest first
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, started[0].action)
        // The request names the app's own package as a package: URI.
        assertEquals("package:com.talvedor.felix", started[0].dataString)
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", started[1].action)
        assertEquals("com.miui.permcenter.autostart.AutoStartManagementActivity", started[2].component!!.className)
        idle(200) // BasePopup's dismiss runs on the main looper
        assertFalse(popup.isShowing)

        val cancelled = BatteryOptPopup(main)
        cancelled.show()
        idle(200)
        cancelled.h!!.findViewById<View>(R.id.btn_cancel)!!.performClick()
        // Cancel starts no activity at all.
        assertEquals(null, app.nextStartedActivity)
        idle(200)
        assertFalse(cancelled.isShowing)
    }

    @Test
    fun theDailySummaryListsTheServersNotificationsAndMarksEachShownOneRead() {
        server.addNotification("Hello", "First news", null)
        server.addNotification("Again", "Second news", null)
        // The daily summary appears only once the service is created.
        val service = Robolectric.buildService(BleCommService::class.java).create().get()
        idleUntil(10_000) { PopupQueue.currentPopup.get() is DailySummaryPopup }
        val popup = PopupQueue.currentPopup.get() as DailySummaryPopup
        idleUntil(5_000) { popup.isShowing }
        // The title is the notification's title followed by its position over the count, so the
        // first of two reads "Hello (1/2)".
        assertEquals("Hello (1/2)", text(popup, R.id.tv_title))
        popup.h!!.findViewById<View>(R.id.btn_next)!!.performClick()
        assertEquals("Second news", text(popup, R.id.tv_content))
        // One POST per shown notification, so two are expected after moving on to the second.
        idleUntil(5_000) { server.received("POST", "api/user/v1/notification/").size == 2 }
        service.stopSelf()
    }

    @Test
    fun bluetoothOffShowsTheReminderThatBluetoothOnClosesAndWhoseButtonAsksToTurnItOn() {
        val service = Robolectric.buildService(BleCommService::class.java).create().get()
        val app = RuntimeEnvironment.getApplication()
        // Sends the adapter state broadcast with the given state as its extra. reminder() then
        // waits until a RemindPopup is current and showing.
        fun bluetooth(state: Int) = app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state))
        fun reminder(): RemindPopup {
            idleUntil(5_000) { (PopupQueue.currentPopup.get() as? RemindPopup)?.isShowing == true }
            return PopupQueue.currentPopup.get() as RemindPopup
        }
        bluetooth(BluetoothAdapter.STATE_OFF)
        val first = reminder()
        assertEquals(main.getString(R.string.bluetooth_is_closed), text(first, R.id.tv_title))
        bluetooth(BluetoothAdapter.STATE_ON)
        idleUntil(5_000) { !first.isShowing }

        bluetooth(BluetoothAdapter.STATE_OFF)
        val second = reminder()
        // Turning Bluetooth off again must create a new reminder, not show the closed one again.
        assertTrue(second !== first)
        // Drains earlier starts, so the next read is the confirm click's request.
        while (shadowOf(app).nextStartedActivity != null) Unit
        second.h!!.findViewById<View>(R.id.btn_confirm)!!.performClick()
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(app).nextStartedActivity.action)
        service.stopSelf()
    }

    /** The patch's error popup after the one before, once it shows. */
    private fun shown(before: ErrorPopup?): ErrorPopup {
        // Waits until LEFT's popup exists, is not the one passed in and is showing. With null, any
        // showing popup passes.
        idleUntil(5_000) { main.devices[LEFT].let { it != null && it !== before && it.isShowing } }
        return main.devices[LEFT]!!
    }

    private fun text(popup: razerdp.basepopup.j_2, id: Int) = popup.h!!.findViewById<TextView>(id)!!.text.toString()

    /**
     * The condition is never true and failure is off, so this just runs the looper for millis.
     */
    private fun idle(millis: Long) = idleUntil(millis, fail = false) { false }

    /**
     * Each round advances the looper 10 ms, sleeps 10 ms and adds 10 to spent, so 2000 ms allows
     * at most 200 rounds. The condition is checked once more before asserting.
     */
    private fun idleUntil(millis: Long, fail: Boolean = true, condition: () -> Boolean) {
        var spent = 0L
        while (spent < millis && !condition()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
            spent += 10
        }
        if (fail) assertTrue("condition not met in $millis ms", condition())
    }
}
