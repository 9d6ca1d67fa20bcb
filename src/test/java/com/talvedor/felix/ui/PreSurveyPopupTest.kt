/*
 * Checks when the pre-stimulation assessment prompt shows, using the "pre_stim_home" time in MMKV
 * as the record of today's assessment. openCalibration logs in and saves one hand-0 patch with no
 * calibration today. It then taps that patch's card on MainActivity and builds the
 * DeviceAddActivity the tap started. awaitPrompt clears any RemindPopup until the prompt is up,
 * and prompt() finds the prompt by its btn_goto_survey button in the latest popup window. A
 * POST_STIM prompt is also checked to stay when today's pre assessment is done.
 */
package com.talvedor.felix.ui

import android.Manifest
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import app.base.PopupQueue
import app.ble.BleScanner
import app.ble.BleViewModel
import app.device2.Device
import app.evaluation.Category
import app.evaluation.GotoSurveyPopup
import app.popup.RemindPopup
import com.talvedor.felix.FskApplication
import com.talvedor.felix.R
import com.talvedor.felix.evaluation.EvaluationActivity
import com.talvedor.felix.evaluation.EvaluationSelectActivity
import com.talvedor.felix.logIn
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.host.StandInPatch
import stubs.server.BackendServer
import java.lang.ref.WeakReference
import com.talvedor.felix.savePatchesOnly

/** The calibration page forces the pre-stimulation assessment when the server's config asks for it (ass_pre, on by default). */
@RunWith(RobolectricTestRunner::class)
class PreSurveyPopupTest {

    /**
     * Saved with hand 0 in openCalibration.
     */
    private val left = "C0:FF:EE:00:00:02"
    /**
     * JUnit makes a new test instance per test, so each test gets its own server, stopped in the
     * After method.
     */
    private val server = BackendServer().start().also { it.addUser("pre", "secret") }
    private val app = RuntimeEnvironment.getApplication()
    private val vm: BleViewModel = (app as FskApplication).bleViewModel.value

    @After
    fun stop() {
        server.stop()
        BleViewModel.removeScanObserver(vm)
        PopupQueue.currentPopup = WeakReference<Any>(null)
        PopupQueue.pendingPopups.clear()
    }

    @Test
    fun withNoAssessmentTodayThePagePromptsAndTheButtonOpensTheAssessment() {
        // No assessment time is stored, so today counts as unassessed.
        MMKV.defaultMMKV().remove("pre_stim_home")
        openCalibration()
        awaitPrompt()
        val title = prompt()!!.findViewById<TextView>(R.id.tv_title)!!.text.toString()
        // The title is the assessment message formatted with the pre_stim string.
        assertEquals(app.getString(R.string.stim_assessment_message, app.getString(R.string.pre_stim)), title)

        prompt()!!.findViewById<View>(R.id.btn_goto_survey)!!.performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(EvaluationActivity::class.java.name, started.component!!.className)
        assertEquals(Category.PRE_STIM, started.getSerializableExtra("arg_category"))
        // Clicking the button starts the assessment without closing the prompt.
        assertTrue("the pre-stimulation prompt stays until the assessment is done", prompt() != null)
    }

    @Test
    fun theAssessmentDoneWhileThePageWasCoveredClosesThePromptOnceThePageShowsAgain() {
        MMKV.defaultMMKV().remove("pre_stim_home")
        val page = openCalibration()
        awaitPrompt()
        page.pause() // the assessment screen opens over the page
        MMKV.defaultMMKV().putLong("pre_stim_home", System.currentTimeMillis()) // and is submitted there
        page.resume()
        // A single idle() after resume must be enough for the prompt to close.
        idle()
        assertTrue("the prompt closes once the page shows again", prompt() == null)
    }

    @Test
    fun withTheAssessmentDoneTodayThePageDoesNotPrompt() {
        MMKV.defaultMMKV().putLong("pre_stim_home", System.currentTimeMillis())
        openCalibration()
        // Five idle() calls give the page about 3 s of looper time to queue any prompt before the
        // check.
        repeat(5) { idle() }
        // Pending entries are WeakReferences; the current popup is added so that a shown prompt
        // counts too.
        val queued = PopupQueue.pendingPopups.map { (it as WeakReference<*>).get() } + PopupQueue.currentPopup.get()
        assertTrue(queued.none { it is GotoSurveyPopup })
    }

    @Test
    fun thePostStimulationPromptStaysThoughTodaysPreStimulationAssessmentIsDone() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()) // the phone's clock: the real date
        MMKV.defaultMMKV().putLong("pre_stim_home", System.currentTimeMillis())
        val activity = Robolectric.buildActivity(EvaluationSelectActivity::class.java).setup().get()
        // Enqueued directly on an EvaluationSelectActivity while the pre assessment is stored as
        // done today.
        GotoSurveyPopup(activity, Category.POST_STIM, finishOnDismiss = false).enqueue(true)
        repeat(5) { idle() }
        assertTrue(prompt() != null)
    }

    /** Logged in, the left-hand stand-in patch linked, and its card's switch: not calibrated today, so the calibration page. */
    private fun openCalibration(): ActivityController<DeviceAddActivity> {
        BleScanner.scanning.set(false)
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()) // the phone's clock: the real date
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // The returned patch is not kept; the test only needs it in range.
        StandInPatch.inRange("FELIX_L02", left)
        System.setProperty("felix.server", server.baseUrl())
        runBlocking {
            logIn("pre", "secret")
            // Hand 0 is the fifth argument; the short id is F1.
            savePatchesOnly(Device(left, "FELIX", "F1", 0, 0, null, 0, 0, 0, 0L, true, null))
        }
        // Clearing hand 0's calibration time makes the card's tap open calibration instead of
        // stimulating.
        MMKV.defaultMMKV().remove("calibrationTime_0")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { left in vm.ignoredDevices.value && vm.deviceStatesFlow.value.containsKey(left) }
        MainActivity.findCard(main.cards, left)!!.binding.shadowOp.performClick()
        idle()
        // The intent the tap started is consumed and used to build the page, so the page receives
        // its extras.
        return Robolectric.buildActivity(DeviceAddActivity::class.java, shadowOf(app).nextStartedActivity).setup()
    }

    private fun awaitPrompt() = idleUntil {
        // The pairing screen's scan tip (a RemindPopup) may be up first: the prompt is queued behind it.
        (PopupQueue.currentPopup.get() as? RemindPopup)?.contentView?.findViewById<View>(R.id.btn_confirm)?.performClick()
        prompt() != null
    }

    /** The content of the shown popup window when it is the assessment prompt. */
    private fun prompt(): View? = shadowOf(app).latestPopupWindow?.takeIf { it.isShowing }?.contentView
        ?.takeIf { it.findViewById<View>(R.id.btn_goto_survey) != null }
}
