/*
 * Drives MainActivity under Robolectric against a BackendServer and two StandInPatch objects. The
 * tests cover the device cards, starting and stopping stimulation, the live-parameter popup, a
 * hand switch, the calibration and sham pre-survey gates, and the post-assessment prompt. Before
 * each test, the @Before method logs in, saves both patches with hands 0 and 1, and waits until
 * the BleViewModel tracks both. After each test, the @After method clears the static popup queue,
 * the login checker and the sham ids that tests touch. Every wait goes through idleUntil, which
 * steps the main looper in small slices while real time passes, so the patches' replies can arrive
 * between slices.
 */
package com.talvedor.felix.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import app.base.LoginActivityChecker
import app.base.PopupQueue
import app.ble.BleScanner
import app.ble.BleViewModel
import app.device2.Device
import app.evaluation.Category
import app.evaluation.GotoSurveyPopup
import app.log.LogHolder
import app.popup.StimParameterPopup
import app.net.ServiceLocator
import com.talvedor.felix.FskApplication
import com.talvedor.felix.R
import com.talvedor.felix.bean.ConstellationDevice
import com.talvedor.felix.bean.InsertStimulationParamRequestV2
import com.talvedor.felix.bean.StimParameters
import com.talvedor.felix.bean.StimulationOut
import com.talvedor.felix.exchangeSessionKeys
import com.talvedor.felix.logIn
import com.talvedor.felix.repository.local.FskDatabase
import com.talvedor.felix.widget.DeviceCard
import com.tencent.mmkv.MMKV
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
import org.robolectric.android.controller.ActivityController
import razerdp.basepopup.BasePopupWindow
import stubs.host.StandInPatch
import stubs.server.BackendServer
import java.lang.ref.WeakReference
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.util.Locale
import java.util.TimeZone
import com.talvedor.felix.savePatchesOnly

/** The main screen with two saved stand-in patches (left and right) of a logged-in user. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    companion object {
        /**
         * LEFT is saved as hand 0 and RIGHT as hand 1 in the setup below.
         */
        private const val LEFT = "C0:FF:EE:00:00:01"
        private const val RIGHT = "C0:FF:EE:00:00:02"

        /**
         * Lazy, so the server starts on first access and has the user ada registered before the
         * first logIn.
         */
        private val server: BackendServer by lazy { BackendServer().start().also { it.addUser("ada", "secret") } }
    }

    private lateinit var left: StandInPatch
    private lateinit var right: StandInPatch
    private lateinit var screen: ActivityController<MainActivity>
    /**
     * A getter, so each use reads the activity the controller holds now, including after the
     * restart in the hand-switch test.
     */
    private val main get() = screen.get()
    private lateinit var vm: BleViewModel

    @Before
    fun twoSavedPatchesOfALoggedInUser() {
        BleScanner.scanning.set(false) // a fresh process: no scan left running by an earlier test's screen
        val app = RuntimeEnvironment.getApplication()
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()) // the phone's clock: the real date
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        left = StandInPatch.inRange("FELIX_L01", LEFT)
        right = StandInPatch.inRange("FELIX_R02", RIGHT)
        // Set before logging in and before the screen is built, so both run after the server's
        // base URL is in place.
        System.setProperty("felix.server", server.baseUrl())
        runBlocking {
            logIn("ada", "secret")
            // Each address is paired with its hand, LEFT to 0 and RIGHT to 1, which goes in as the
            // fifth Device argument.
            savePatchesOnly(*listOf(LEFT to 0, RIGHT to 1).map { (address, hand) ->
                Device(address, "FELIX", "", 0, hand, null, 0, 0, 0, 0L, true, null)
            }.toTypedArray())
        }
        // Read from the application before the screen is built; the waits below watch this
        // instance's flows.
        vm = (app as FskApplication).bleViewModel.value
        screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Setup fails after 30 s unless both addresses are in ignoredDevices and deviceStatesFlow
        // holds exactly two entries. With a 2 ms looper step per 10 ms round, that budget advances
        // the looper by at most 6 s.
        idleUntil(30_000) { LEFT in vm.ignoredDevices.value && RIGHT in vm.ignoredDevices.value && vm.deviceStatesFlow.value.size == 2 }
    }

    @After
    fun noTrackedActivityLeft() {
        // Emptied after each test, because the sham test adds the left patch's short id here.
        LogHolder.shamIds.clear()
        // Static state, reset so the next test starts with no top activity, no pending count and
        // no current or queued popup.
        LoginActivityChecker.topActivity = WeakReference(null)
        LoginActivityChecker.pendingCount = 0
        PopupQueue.currentPopup = WeakReference<Any>(null)
        PopupQueue.pendingPopups.clear()
    }

    @Test
    fun bothCardsShowTheirPatchAndATapStartsThenStopsTreatmentOnIt() {
        // Waits for the second card's battery text before checking both cards, so the loop below
        // does not read an empty field.
        idleUntil(2_000) { main.binding.cardTwo.binding.tvBattery.text.isNotEmpty() }
        for (card in main.cards) {
            assertTrue(card.isShown)
            assertEquals(main.getString(R.string.stimulation_off), card.binding.tvStatus.text.toString())
            // Both patches are expected to report 85, shown through the battery string resource.
            assertEquals(main.getString(R.string.battery, "85"), card.binding.tvBattery.text.toString())
        }
        assertEquals(main.getString(R.string.left_hand), card(LEFT).binding.tvHand.text.toString())
        // Marks hand 0 as calibrated today. Without it, the day's first tap opens calibration
        // instead of stimulating, as theDaysFirstStartOpensCalibrationOfThatHand shows.
        calibratedToday(0)

        tap(LEFT)
        // Waits on both sides: the patch reports stimulating and the card's flag is set.
        idleUntil(10_000) { left.isStimulating && card(LEFT).stimulationEnable }
        assertEquals(main.getString(R.string.stimulation_on), card(LEFT).binding.tvStatus.text.toString())
        // The tap reaches only the left patch.
        assertFalse(right.isStimulating)
        // The intensities it runs at go to the server as the left hand's record.
        idleUntil(10_000) { server.received("POST", "api/user/v1/device_calibration_monitor/").isNotEmpty() }
        // Only the first received record is checked; its data_type must be "left" for the hand-0
        // patch.
        assertEquals("left", server.received("POST", "api/user/v1/device_calibration_monitor/")[0].asJsonObject["data_type"].asString)

        idle(600)
        tap(LEFT)
        // Stopping is checked in the card and in the view model's per-address flag, and then on
        // the patch itself.
        idleUntil(10_000) { !card(LEFT).stimulationEnable && vm.stimEnabledFlagsFlow.value[LEFT] == false }
        assertFalse(left.isStimulating)
    }

    @Test
    fun aCardsShowMoreShowsItsPatchsLiveParametersAndClosesOnceThePatchDisconnects() {
        idleUntil(2_000) { card(LEFT).binding.tvBattery.text.isNotEmpty() }
        // Dismissed first, so the popup opened by the click below becomes PopupQueue.currentPopup.
        answerPrompts()
        card(LEFT).binding.btnShowMore.performClick()
        idle(300)
        // The cast fails the test if the current popup is of any other type.
        val popup = PopupQueue.currentPopup.get() as StimParameterPopup
        // The order matters for the checks below: the first three fields are amplitudes, and the
        // last five are the three counts, then space, then width.
        val fields = popup.binding.let { listOf(it.ampRadial, it.ampMedian, it.ampUlnar, it.cntRadial, it.cntMedian, it.cntUlnar, it.pulseSpace, it.pulseWidth) }
        assertEquals(List(8) { "0" }, fields.map { it.text.toString() })

        // While the patch stimulates: the amplitudes and pulse parameters it runs at (a closed-loop answer sets them),
        // each pulse parameter with the range the stochastic config lets it vary in (the width it leaves fixed).
        calibratedToday(0)
        tap(LEFT)
        idleUntil(10_000) { left.isStimulating && card(LEFT).stimulationEnable }
        idle(600)
        // Sends counts 20, 15, 15, space 5000 and width 400 for LEFT; the amplitudes 3, 4, 5 are
        // not compared literally.
        runBlocking { vm.setStimParameters(LEFT, StimParameters(StimulationOut(3, 4, 5), byteArrayOf(20, 15, 15), 5000, 400)) }
        // Waits until the width field shows 400 before reading any field.
        idleUntil(5_000) { popup.binding.pulseWidth.text.startsWith("400") }
        // Amplitudes are compared with what the view model's output flow holds for LEFT, not with
        // the values sent.
        assertEquals(vm.stimOutputsFlow.value[LEFT]!!.toIntArray().map { "$it" }, fields.take(3).map { it.text.toString() })
        assertEquals(listOf("20\n(18-22)", "15\n(13-17)", "15\n(13-17)", "5000\n(6666-4000)", "400\n(-)"), fields.drop(3).map { it.text.toString() })

        // Taking the patch out of range must close the popup within 5 s.
        left.outOfRange()
        idleUntil(5_000) { !popup.isShowing }
    }

    @Test
    fun afterAHandSwitchInDeviceManageEachCardShowsAndGatesOnItsPatchsNewHand() {
        // Only hand 1 is calibrated today. After the switch, LEFT therefore needs no calibration
        // and RIGHT does.
        calibratedToday(1)
        answerPrompts()
        // The main screen is stopped while the manage screen is in front, and is restarted after
        // that screen finishes.
        screen.pause().stop()
        val manage = Robolectric.buildActivity(DeviceManageActivity::class.java, Intent().putExtra("address", LEFT)).setup().get()
        idle(300)
        manage.binding.btnSwitchHands.performClick()
        idle(300)
        enterPassword("777777")
        // A further confirmation popup follows the password, and its confirm button completes the
        // switch.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView!!.findViewById<android.view.View>(R.id.btn_confirm)!!.performClick()
        // Both rows must be swapped in the database, RIGHT to hand 0 and LEFT to hand 1; single()
        // fails if either address has no row or several.
        idleUntil(5_000) { runBlocking { FskDatabase.instance.deviceDao().let { it.findByAddress(RIGHT).single().hand == 0 && it.findByAddress(LEFT).single().hand == 1 } } }
        manage.finish()
        screen.restart().resume()
        // fail = false, so a timeout falls through to the assertEquals below, which reports the
        // actual hand text.
        idleUntil(5_000, fail = false) { card(LEFT).binding.tvHand.text.toString() == main.getString(R.string.right_hand) }
        assertEquals(main.getString(R.string.right_hand), card(LEFT).binding.tvHand.text.toString())
        assertEquals(main.getString(R.string.left_hand), card(RIGHT).binding.tvHand.text.toString())
        assertFalse(main.needsCalibration(LEFT))   // the right hand's calibration today counts for it now
        assertTrue(main.needsCalibration(RIGHT))
    }

    @Test
    fun theDaysFirstStartOpensCalibrationOfThatHand() {
        // Only hand 0 is calibrated, so tapping RIGHT (hand 1) must open calibration rather than
        // start stimulation.
        calibratedToday(0)
        tap(RIGHT)
        idle(500)
        // nextStartedActivity consumes the intent the screen started.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("com.talvedor.felix.ui.DeviceAddActivity", started.component!!.className)
        // getIntExtra falls back to 0 when the extra is absent, which fails this comparison.
        assertEquals(R.id.fm_calibration, started.getIntExtra("destination", 0))
        val args = started.getBundleExtra("fragmentArgs")!!
        assertEquals(RIGHT, args.getString("deviceAddress"))
        // RIGHT is hand 1, so isLeftHand must be false.
        assertFalse(args.getBoolean("isLeftHand"))
        assertFalse(right.isStimulating)
    }

    @Test
    fun aShamPatchWaitsForTheDaysPreSurveyThenStarts() {
        calibratedToday(0)
        // Lowercased with Locale.ROOT, so the entry does not depend on the default locale; this
        // marks LEFT as a sham patch.
        LogHolder.shamIds.add(vm.deviceInfosFlow.value[LEFT]!!.shortId().lowercase(Locale.ROOT))
        // The screen must know that a pre-survey is required before the tap.
        idleUntil(5_000) { main.preSurveyRequired != null }
        tap(LEFT)
        idle(500)
        // The survey is started for a result, so the reply below goes back to the main screen.
        val survey = shadowOf(main).nextStartedActivityForResult
        assertEquals(EVALUATION, survey.intent.component!!.className)
        assertEquals(LEFT, survey.intent.getStringExtra("arg_source_device_address"))
        assertFalse(left.isStimulating)

        // The survey done, the screen answers the patch's address and its treatment starts.
        shadowOf(main).receiveResult(survey.intent, Activity.RESULT_OK, Intent().putExtra("deviceAddress", LEFT))
        idleUntil(5_000) { left.isStimulating }
    }

    @Test
    fun fromFourPmAfterOverAnHourOfTreatmentTodayTheScreenAsksForThePostAssessmentOnceNoPatchStimulates() {
        // The phone in a zone where it is 17:00 now (the check reads the wall clock's hour).
        val zone = TimeZone.getDefault()
        // The branch keeps the offset between -9 and +14 hours. At 10 UTC the offset is +7, giving
        // 17:00 locally; at 1 UTC it is -8, giving 17:00 the day before.
        val utcHour = ZonedDateTime.now(ZoneOffset.UTC).hour
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(if (utcHour <= 2) -7 - utcHour else 17 - utcHour)))
        try {
            // An hour and a half of treatment today, as the stimulation-parameter uploads tell the server.
            val midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
            // Empty arrays, so the uploads carry only their times and the device.
            val none = InsertStimulationParamRequestV2.ParameterSet(emptyArray(), emptyArray(), emptyArray(), emptyArray())
            runBlocking {
                exchangeSessionKeys()   // the session keys the encrypted upload takes
                // The two times are 00:01 and 01:31 local, 5,400,000 ms apart, which is the hour
                // and a half.
                for (time in listOf(midnight + 60_000, midnight + 5_460_000)) {
                    ServiceLocator.dataUploadApi().insertStimulationParams(
                        InsertStimulationParamRequestV2(time, ConstellationDevice("F1", LEFT, "FELIX"), none))
                }
            }
            left.reportBattery(3900)   // the next state a patch reports is checked
            // The prompt may wait behind another popup, so both the pending list and the current
            // popup are searched.
            idleUntil(10_000) {
                (PopupQueue.pendingPopups.map { (it as WeakReference<*>).get() } + PopupQueue.currentPopup.get())
                    .any { it is GotoSurveyPopup && it.category == Category.POST_STIM }
            }
        } finally {
            // Restored in finally, so a failed wait does not leave the zone changed for later
            // tests.
            TimeZone.setDefault(zone)
        }
    }

    private val EVALUATION = "com.talvedor.felix.evaluation.EvaluationActivity"

    /**
     * The !! fails the test with a NullPointerException if no card matches the address.
     */
    private fun card(address: String): DeviceCard = MainActivity.findCard(main.cards, address)!!

    private fun tap(address: String) {
        card(address).binding.shadowOp.performClick()
    }

    /** The prompts over the screen answered first (new passcodes). */
    private fun answerPrompts() {
        // Each dismiss can bring the next queued popup forward, so the loop runs until none is
        // current; a popup that is not a BasePopupWindow fails the cast.
        while (PopupQueue.currentPopup.get() != null) {
            (PopupQueue.currentPopup.get() as BasePopupWindow).dismiss()
            // 100 ms gives the queue time to show its next popup before the check.
            idle(100)
        }
    }

    /**
     * Writes the current time under calibrationTime_0 or calibrationTime_1 and leaves the other
     * hand's key as it was.
     */
    private fun calibratedToday(hand: Int) = MMKV.defaultMMKV().putLong("calibrationTime_$hand", System.currentTimeMillis())

    /**
     * The condition is never true, so this always runs the whole budget and never asserts.
     */
    private fun idle(millis: Long) = idleUntil(millis, fail = false) { false }

    /** Runs the main looper in step with real time (the patches' writes are spaced in real time). */
    private fun idleUntil(millis: Long, fail: Boolean = true, condition: () -> Boolean) {
        // spent grows by 10 per round, matching the sleep, so millis bounds real time while the
        // looper moves 2 ms per round: a 600 ms budget advances it 120 ms.
        var spent = 0L
        while (spent < millis && !condition()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2)) // the app's clock behind real time: its resend
            Thread.sleep(10)                                                // checks come after the patch's spaced answers
            spent += 10
        }
        // Checked once more after the loop, so a condition that turned true in the last round
        // still passes.
        if (fail) assertTrue("condition not met in $millis ms", condition())
    }
}
