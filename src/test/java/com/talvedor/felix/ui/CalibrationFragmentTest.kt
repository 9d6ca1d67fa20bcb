/*
 * Drives the calibration page end to end under Robolectric. Setup logs user cal in, saves one
 * left-hand device row and lets MainActivity link to the patch at LEFT. It then sets the server's
 * intensity bounds and follows the card's click into DeviceAddActivity until its nav host shows
 * CalibrationFragment. Each test presses the page's plus buttons and checks the patch's outputs
 * and mode, the view model's flows, and what the server or local database recorded. Popups are
 * searched across all windows, and every wait steps the main looper and real time together in 10
 * ms slices. Static trackers are reset after each test.
 */
package com.talvedor.felix.ui

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.text.format.DateUtils
import android.view.View
import android.view.WindowManagerGlobal
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import app.base.LoginActivityChecker
import app.base.PopupQueue
import app.popup.RemindPopup
import app.ble.BleScanner
import app.ble.BleViewModel
import app.device2.Device
import com.talvedor.felix.FskApplication
import com.talvedor.felix.R
import com.talvedor.felix.logIn
import com.talvedor.felix.repository.local.FskDatabase
import com.talvedor.felix.widget.CalibrationInput
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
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
import stubs.host.StandInPatch
import stubs.server.BackendServer
import java.lang.ref.WeakReference
import java.time.Duration
import com.talvedor.felix.savePatchesOnly

/** Calibration of a logged-in user's left-hand stand-in patch, opened by the main screen's daily gate. */
@RunWith(RobolectricTestRunner::class)
class CalibrationFragmentTest {

    companion object {
        /**
         * The address is used for the saved device row, as the key into the view model's maps and
         * for the ficrId lookup.
         */
        private const val LEFT = "C0:FF:EE:00:00:01"

        /**
         * Lazy and in the companion, so one server with user cal is started for the whole class
         * and serves every test in it.
         */
        private val server: BackendServer by lazy { BackendServer().start().also { it.addUser("cal", "secret") } }
    }

    private lateinit var patch: StandInPatch
    private lateinit var vm: BleViewModel
    /**
     * Set once the nav host's current destination is CalibrationFragment; every test drives this
     * page.
     */
    private lateinit var page: CalibrationFragment

    @Before
    fun theGateOpensCalibrationOfTheLeftHand() {
        BleScanner.scanning.set(false) // a fresh process: no scan left running by an earlier test's screen
        val app = RuntimeEnvironment.getApplication()
        // Starts the shadow clock at wall time, so app timestamps agree with the
        // System.currentTimeMillis value written to MMKV below and with DateUtils.isToday.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // A patch named FELIX_L01 answers at LEFT; tests read its received writes, outputs, mode
        // and authenticated flag.
        patch = StandInPatch.inRange("FELIX_L01", LEFT)
        System.setProperty("felix.server", server.baseUrl())
        runBlocking {
            logIn("cal", "secret")
            savePatchesOnly(Device(LEFT, "FELIX", "F1", 0, 0, null, 0, 0, 0, 0L, true, null))
        }
        // Clearing the calibration time means it cannot already read as today, so the first test
        // sees it written fresh by this run.
        MMKV.defaultMMKV().remove("calibrationTime_0")
        MMKV.defaultMMKV().putLong("pre_stim_home", System.currentTimeMillis()) // today's pre-stimulation assessment is done: no prompt
        // Taken from the application, so the test reads the flows the screens work on.
        vm = (app as FskApplication).bleViewModel.value
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A link whose auth stalls is closed after 12 s and scanned for again 24 s later: the app's own retry.
        idleUntil(60_000, what = { "ignored ${vm.ignoredDevices.value}, states ${vm.deviceStatesFlow.value.keys}, " +
            "connected ${vm.connectedAddresses.value}, patch authenticated ${patch.authenticated}, ${patch.received.size} writes" }) {
            // The wait ends only when LEFT is both in ignoredDevices and a key of
            // deviceStatesFlow; the what lambda only builds the text for the assertion message.
            LEFT in vm.ignoredDevices.value && vm.deviceStatesFlow.value.containsKey(LEFT)
        }
        // ficrId comes from the device row saved for LEFT, and is the key the server's bounds are
        // filed under.
        val ficrId = runBlocking { FskDatabase.instance.deviceDao().load(LEFT)[0].ficrId }
        // Bounds for the left hand: lows of 0 and highs of 10000 on all three channels, so
        // ordinary presses never reach a bound.
        server.setBound(ficrId, "left", intArrayOf(0, 0, 0), intArrayOf(10000, 10000, 10000))
        // The !! fails setup if the main screen has no card for LEFT; clicking its shadowOp starts
        // the gate's activity.
        MainActivity.findCard(main.cards, LEFT)!!.binding.shadowOp.performClick()
        idle(300)
        // nextStartedActivity takes the gate's intent off the started list, so the drains in later
        // tests do not see it.
        val gate = shadowOf(app).nextStartedActivity
        // The screen is built from the gate's own intent, so it opens with whatever extras the
        // gate put in.
        val host = Robolectric.buildActivity(DeviceAddActivity::class.java, gate).setup().get()
        idleUntil(5_000) { currentPage(host) is CalibrationFragment }
        page = currentPage(host) as CalibrationFragment
        idle(500)
    }

    @After
    fun noTrackedActivityLeft() {
        // The scan observer is removed so a scan started here does not run into the next test; the
        // tracker and popup-queue fields below are static and would otherwise still hold this
        // test's activity and popups.
        BleViewModel.removeScanObserver(vm)
        LoginActivityChecker.topActivity = WeakReference(null)
        LoginActivityChecker.pendingCount = 0
        PopupQueue.currentPopup = WeakReference<Any>(null)
        PopupQueue.pendingPopups.clear()
    }

    @Test
    fun twoChannelsCalibratedAndStartedLeadToTreatmentOnTheMainScreen() {
        // Three presses on the first input, five on the second, each followed by 250 ms of idling
        // in press().
        press(page.viewBinding.input1, 3)
        press(page.viewBinding.input2, 5)
        // ch2 reaching 5 shows all five presses on input2 reached the view model before Start is
        // clicked.
        idleUntil(3_000) { page.getViewModel2().stimulationOut.value.ch2 == 5 }
        page.viewBinding.btnStart.performClick()
        // Start opens a popup with its own btn_start; the wait allows up to 6 s for it to appear.
        idleUntil(6_000) { popupView(R.id.btn_start) != null }
        popupView(R.id.btn_start)!!.performClick()

        // The default of -1 keeps isToday false until the calibration time is written; it must
        // then carry a timestamp from today.
        idleUntil(30_000) { DateUtils.isToday(MMKV.defaultMMKV().getLong("calibrationTime_0", -1L)) }
        var main = false   // each look takes the started screen off the list
        // main sticks once true, because nextStarted consumes each intent and a later look would
        // no longer see MainActivity's start.
        idleUntil(20_000) { main = main || nextStarted()?.component?.className == MainActivity::class.java.name; main }
        // Read back from the input rather than assumed to be 3, since the page may open at saved
        // intensities.
        val radial = page.viewBinding.input1.getValue()
        // The patch must be stimulating with outputs [radial, 5, 0]: the two calibrated channels
        // and zero on the third.
        idleUntil(5_000) { patch.isStimulating && patch.outputs.contentEquals(intArrayOf(radial, 5, 0)) }
        // The mode byte held while treatment runs; the next test expects 2 while only calibrating.
        assertEquals(1.toByte(), patch.mode)
    }

    @Test
    fun changingAnIntensityEntersCalibrationModeOnceAndSendsThatChannelAlone() {
        // The page may open at the hand's saved intensities: each press is one step up from there.
        val (radial, ulnar) = page.viewBinding.input1.getValue() to page.viewBinding.input3.getValue()
        // Two presses on the third input: the patch then holds ulnar + 2 there and zero on the
        // first two channels.
        press(page.viewBinding.input3, 2)
        idleUntil(3_000) { patch.outputs.contentEquals(intArrayOf(0, 0, ulnar + 2)) }
        press(page.viewBinding.input1, 1)
        // After the first input changes, the third channel reads zero again: each change sends its
        // channel alone.
        idleUntil(3_000) { patch.outputs.contentEquals(intArrayOf(radial + 1, 0, 0)) }
        // Across both changes the patch received exactly one write with these two bytes.
        assertEquals(1, patch.received.count { it.contentEquals(byteArrayOf(21, 2)) })
        assertEquals(2.toByte(), patch.mode)
        // While calibrating, stimEnabledFlagsFlow holds true for LEFT; the password test expects
        // false after a refused save.
        assertEquals(true, vm.stimEnabledFlagsFlow.value[LEFT])
    }

    @Test
    fun aValuePastTheServersBoundAsksAndCancelKeepsTheOldValue() {
        idle(2_000)   // the fetch of the page's opening is in
        val ficrId = runBlocking { FskDatabase.instance.deviceDao().load(LEFT)[0].ficrId }
        // Only the second channel's upper bound drops to 1; the other two keep 10000, so a second
        // press on input2 crosses it.
        server.setBound(ficrId, "left", intArrayOf(0, 0, 0), intArrayOf(10000, 1, 10000))
        // Runs the page's bounds fetch again, since the page fetched once at opening, before this
        // bound was set.
        runBlocking { app.flow.CalibrationLoadCoroutine(page)() }   // the page's bounds fetch, as it opens
        // calibrationRange.second is the upper-bound array; index 1 at 1 means the new bound
        // reached the page.
        idleUntil(10_000) { page.getViewModel2().calibrationRange.second[1] == 1 }

        press(page.viewBinding.input2, 1)
        // The first press asks for 1, equal to the bound, so it reaches the patch with no
        // question.
        idleUntil(3_000) { patch.outputs[1] == 1 }
        press(page.viewBinding.input2, 1)
        // The second press asks for 2, past the bound of 1, so the page shows a popup instead of
        // sending.
        idleUntil(2_000) { popupView(R.id.tv_title) != null }
        val title = popupView(R.id.tv_title) as TextView
        assertEquals(page.getString(R.string.calibration_value_high), title.text.toString())
        popupView(R.id.btn_cancel)!!.performClick()
        idle(300)
        // Cancel leaves both the input and the patch's second output at 1.
        assertEquals(1, page.viewBinding.input2.getValue())
        assertEquals(1, patch.outputs[1])

        press(page.viewBinding.input2, 1)
        idleUntil(2_000) { popupView(R.id.btn_confirm) != null }
        // This time confirm is pressed, and the value 2 is sent despite the bound.
        popupView(R.id.btn_confirm)!!.performClick()
        idleUntil(3_000) { patch.outputs[1] == 2 }
        // After the confirm, the page's upper bound for that channel reads 10000 again.
        assertEquals(10000, page.getViewModel2().calibrationRange.second[1])
    }

    @Test
    fun savingDefaultsWantsThePasswordAndAWrongOneSavesNothing() {
        press(page.viewBinding.input1, 4)
        // Four presses on the first input put 4 on the patch's first output before defaults are
        // saved.
        idleUntil(3_000) { patch.outputs[0] == 4 }
        // setDefaults leaves the password popup open for the text below.
        setDefaults()
        (popupView(R.id.input_passwd) as EditText).setText("123")
        popupView(R.id.btn_confirm)!!.performClick()
        idle(500)
        // A wrong password shows passwd_error, posts nothing to device_calibration and leaves the
        // flag for LEFT false.
        assertEquals(page.getString(R.string.passwd_error), ShadowToast.getTextOfLatestToast())
        assertTrue(server.received("POST", "api/user/v1/device_calibration/").isEmpty())
        assertEquals(false, vm.stimEnabledFlagsFlow.value[LEFT])

        setDefaults()
        (popupView(R.id.input_passwd) as EditText).setText("777777")
        popupView(R.id.btn_confirm)!!.performClick()
        // The second round, with the other password, must post to device_calibration within 5 s.
        idleUntil(5_000) { server.received("POST", "api/user/v1/device_calibration/").isNotEmpty() }
        // The body of the first such POST: data_type names the hand, and calibration_data.radial
        // carries the 4 set above.
        val saved = server.received("POST", "api/user/v1/device_calibration/")[0].asJsonObject
        assertEquals("left", saved["data_type"].asString)
        assertEquals(4, saved["calibration_data"].asJsonObject["radial"].asInt)
        idleUntil(2_000) { ShadowToast.getTextOfLatestToast() == page.getString(R.string.set_defaults_success) }
        // The defaults are also stored locally: the first row's hand1 holds [4, 0, 0], in the same
        // channel order as the patch's outputs.
        val defaults = runBlocking { FskDatabase.instance.stoConfigDao().findStimDefaults(LEFT) }
        assertArrayEquals(intArrayOf(4, 0, 0), defaults[0].hand1)
    }

    @Test
    fun theSettingsIconWantsThePasswordAndOpensThePulseParametersOfThePagesPatch() {
        // The first link's passcode note, read and closed.
        (PopupQueue.currentPopup.get() as? RemindPopup)?.h?.findViewById<View>(R.id.btn_confirm)?.performClick()
        // btn_settings lives on the host activity rather than in the page's binding, so it is
        // looked up through requireActivity.
        val settings = page.requireActivity().findViewById<View>(R.id.btn_settings)!!
        // Two rounds through the same icon: the first password is refused, the second opens the
        // parameters screen.
        for (password in listOf("1234", "7777")) {
            settings.performClick()
            idleUntil(3_000) { popupView(R.id.input_passwd) != null }
            (popupView(R.id.input_passwd) as EditText).setText(password)
            popupView(R.id.btn_confirm)!!.performClick()
            idle(300)
            if (password == "1234") assertEquals(page.getString(R.string.passwd_error), ShadowToast.getTextOfLatestToast())
        }
        // Drains every start still recorded; the one-element list shows the refused password
        // started nothing.
        val started = generateSequence { nextStarted() }.toList()
        assertEquals(listOf(PulseParamActivity::class.java.name), started.map { it.component?.className })
        // The parameters screen receives the page's patch address as its address extra.
        assertEquals(LEFT, started[0].getStringExtra("address"))
    }

    /** Set defaults, the 3 s of processing, then the popup's set button: the password popup. */
    private fun setDefaults() {
        page.viewBinding.btnSetDefaults.performClick()
        // btn_set becomes visible only after the 3 s of processing, so the wait allows 6 s.
        idleUntil(6_000) { popupView(R.id.btn_set)?.visibility == View.VISIBLE }
        // The pairing screen's scan tip (DeviceAddActivity's first page, 10 s on) would queue the password popup.
        popupView(R.id.iv_icon)?.let { byId(it.rootView, R.id.btn_confirm)!!.performClick() }
        // The !! fails the test here if the defaults popup has gone.
        popupView(R.id.btn_set)!!.performClick()
        idleUntil(3_000) { popupView(R.id.input_passwd) != null }
    }

    private fun press(input: CalibrationInput, times: Int) {
        // Clicks are spaced 250 ms apart in both looper and real time, so five presses take 1.25
        // s.
        repeat(times) {
            input.binding.btnPlus.performClick()
            idle(250)
        }
    }

    /**
     * The nav host's primaryNavigationFragment is the destination currently shown.
     */
    private fun currentPage(host: DeviceAddActivity) =
        (host.supportFragmentManager.findFragmentById(R.id.fm_host_add_dev) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    /**
     * Each call consumes one intent from the application's started-activity list and returns null
     * once the list is empty.
     */
    private fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** A view on the topmost popup window shown over the app. */
    private fun popupView(id: Int): View? = WindowManagerGlobal.getInstance().windowViews
        .filter { it.javaClass.name != "com.android.internal.policy.DecorView" }
        .reversed().firstNotNullOfOrNull { popup -> byId(popup, id) }

    /** findViewById stops at the popup's root namespace; this looks through every child. */
    private fun byId(v: View, id: Int): View? = if (v.id == id) v else
        (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { byId(g.getChildAt(it), id) } }

    /**
     * The condition is always false and fail is off, so the full time always runs: idle(300) is 30
     * steps of 10 ms.
     */
    private fun idle(millis: Long) = idleUntil(millis, fail = false) { false }

    /** Runs the main looper in step with real time (the patch's writes are spaced in real time). */
    private fun idleUntil(millis: Long, fail: Boolean = true, what: () -> String = { "" }, condition: () -> Boolean) {
        var spent = 0L
        // Each step advances the main looper 10 ms and sleeps 10 ms of real time, so
        // idleUntil(3_000) takes at most 300 steps.
        while (spent < millis && !condition()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
            spent += 10
        }
        // The condition is checked once more after the loop, so a wait that ran out still passes
        // if the last step met it; what() is evaluated for the message whenever fail is set.
        if (fail) assertTrue("condition not met in $millis ms ${what()}", condition())
    }
}
