/*
 * Robolectric tests of EvaluationActivity with the real HTTP stack against BackendServer. The
 * first test answers five tasks: a number, a single choice, one photo, two photos and a timed
 * task. It checks the submitted body, the three photo uploads and the day marks in Navigator. The
 * second test shows that tasks load from cache after one successful fetch. The third test shows
 * that an answer submitted with the server down is cached in MMKV. Because replies arrive on
 * server threads, waitFor advances the looper and sleeps in real time in turns.
 */
package com.talvedor.felix.evaluation

import android.app.Activity
import android.graphics.Bitmap
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.RadioButton
import app.evaluation.Category
import app.evaluation.Navigator
import com.google.gson.JsonParser
import com.talvedor.felix.R
import com.talvedor.felix.exchangeSessionKeys
import com.talvedor.felix.logIn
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The evaluation screen over the real HTTP stack against the stand-in server, logged in with
 * keys exchanged as the start leaves them. Native graphics: the window is shown, so the timed
 * task's chronometer ticks.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EvaluationActivityTest {

    private val server = BackendServer().start().also { it.addUser("ada", "secret") }

    @Before
    fun logInAndExchangeKeys() = runBlocking {
        // Robolectric's clock would otherwise not match today, and the Navigator.isTodayFor checks
        // depend on it.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()) // the phone's clock: the real date
        System.setProperty("felix.server", server.baseUrl())
        logIn("ada", "secret")
        exchangeSessionKeys()
    }

    @After
    fun stopServer() = server.stop()

    private fun waitFor(what: String, condition: () -> Boolean) {
        // The condition is checked after each 20 ms idle. With up to 300 rounds this allows about
        // 6 s of real time.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    private fun open(category: Category = Category.POST_STIM): EvaluationActivity {
        val intent = EvaluationActivity.createIntent(RuntimeEnvironment.getApplication(), category)
        // setup() takes the activity through create, start and resume, which starts the task
        // fetch.
        return Robolectric.buildActivity(EvaluationActivity::class.java, intent).setup().get()
    }

    /**
     * The tasks count as loaded once the first title is shown.
     */
    private fun openLoaded(): EvaluationActivity = open().also { a -> waitFor("the tasks") { a.binding.title.text.isNotEmpty() } }

    /** Plays the camera: writes a photo where the app asked and answers RESULT_OK. */
    private fun takePhoto(activity: EvaluationActivity, selector: View) {
        selector.performClick()
        // The selector is expected to have started an image-capture request for a result.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals("android.media.action.IMAGE_CAPTURE", request.intent.action)
        // The 8×8 PNG is written to the path the activity chose, so it finds a real image once the
        // result arrives.
        FileOutputStream(File(activity.currentImage!!)).use {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        // The result carries no data, so the activity has to read the file it named.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)
    }

    private fun next(activity: EvaluationActivity) {
        // Next is enabled only after the answer is recorded, which can lag behind the click.
        waitFor("Next enabled") { activity.binding.btnNext.isEnabled }
        activity.binding.btnNext.performClick()
    }

    @Test
    fun answersEachTypeAndSubmits() {
        val activity = openLoaded()
        val b = activity.binding
        assertEquals("Tremor today", b.title.text.toString())
        // Number: the picker's value as it turns.
        assertEquals(View.VISIBLE, b.numberPicker.visibility)
        b.numberPicker.value = 4
        // Setting the value does not fire the listener, so the test calls the listener with 0→4.
        // That records the "4" checked below.
        shadowOf(b.numberPicker).onValueChangeListener.onValueChange(b.numberPicker, 0, 4)
        next(activity)
        // Single choice: the checked option's value.
        waitFor("the options") { b.rvOptions.visibility == View.VISIBLE && b.rvOptions.childCount == 3 }
        (b.rvOptions.getChildAt(1) as RadioButton).apply { isPressed = true; isChecked = true }
        next(activity)
        // One photo, then two: uploaded on submit.
        waitFor("one photo") { b.imageCard1.visibility == View.VISIBLE && b.imageCard2.visibility != View.VISIBLE }
        takePhoto(activity, b.imageSelector1)
        next(activity)
        waitFor("two photos") { b.imageCard2.visibility == View.VISIBLE }
        takePhoto(activity, b.imageSelector1)
        waitFor("the first photo") { b.leftIcon.drawable != null }
        // The two-photo task keeps Next disabled until the second photo is in.
        assertFalse(b.btnNext.isEnabled)
        takePhoto(activity, b.imageSelector2)
        next(activity)
        // Timed task, the last: Commit shows but stays disabled until it is recorded.
        waitFor("the task") { b.taskRecord.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, b.btnCommit.visibility)
        assertFalse(b.btnCommit.isEnabled)
        b.taskRecord.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)) // three to get ready
        assertEquals(activity.getString(R.string.recording), b.statusText.text.toString())
        // The 20 s covers the task's timeout, after which the status reads completed and Commit is
        // enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20)) // the task's timeout stops it
        assertEquals(activity.getString(R.string.task_completed), b.statusText.text.toString())
        waitFor("Commit enabled") { b.btnCommit.isEnabled }
        b.btnCommit.performClick()
        waitFor("the screen to close") { activity.isFinishing }

        val results = server.received("POST", "api/evaluation/task/").single().asJsonObject
        assertEquals("post_stim", results["category"].asString)
        val answers = results["results"].asJsonObject
        assertEquals("4", answers["1"].asJsonObject["value"].asString)
        assertEquals("same", answers["2"].asJsonObject["value"].asString)
        // A photo answer is the URL returned by the server's upload, and the two-photo answer
        // joins two such URLs with a comma.
        assertTrue(answers["3"].asJsonObject["value"].asString.startsWith(server.baseUrl() + "/files/upload-"))
        assertEquals(2, answers["4"].asJsonObject["value"].asString.split(",").size)
        assertTrue(answers["5"].asJsonObject.has("start") && answers["5"].asJsonObject.has("end"))
        // Three uploads: the single photo and the two photos.
        assertEquals(3, server.received("POST", "api/oss/upload_file/").size)
        // Only POST_STIM is marked as done today. PRE_STIM, which was not submitted, is not.
        assertTrue(Navigator.isTodayFor(Category.POST_STIM, 2))
        assertFalse(Navigator.isTodayFor(Category.PRE_STIM, 2))
    }

    @Test
    fun tasksComeFromTheCacheWhenTheServerIsDown() {
        // The server is down and nothing is cached yet, so the screen shows the network error and
        // no title.
        server.stop()
        val first = open()
        waitFor("the failure") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(first.getString(R.string.network_error), ShadowToast.getTextOfLatestToast())
        assertEquals("", first.binding.title.text.toString())

        server.restart()
        // One successful load, which caches the tasks for the offline open.
        openLoaded()
        server.stop()
        val offline = openLoaded()
        assertEquals("Tremor today", offline.binding.title.text.toString())
        assertEquals(View.VISIBLE, offline.binding.btnNext.visibility)
    }

    @Test
    fun submitWithoutServerIsCached() {
        // A single Number task, so Commit is the only step and its answer is keyed "7".
        server.setTasks("""[{"id": 7, "title": "Tremor today", "type": "Number", "feedback": null, "guide_link": null, "options": null}]""")
        val activity = openLoaded()
        waitFor("Commit enabled") { activity.binding.btnCommit.isEnabled }
        server.stop()
        activity.binding.btnCommit.performClick()
        val failed = activity.getString(R.string.commit_fail, activity.getString(R.string.network_error))
        waitFor("the failure") { ShadowToast.getTextOfLatestToast() == failed }

        val mmkv = MMKV.defaultMMKV()
        // The failed submission is kept under exactly one evaluationInput___ key.
        val key = mmkv.allKeys().single { it.startsWith("evaluationInput___") }
        val cached = JsonParser.parseString(mmkv.getString(key, null)).asJsonObject
        // The picker was never turned, so the cached value is "0".
        assertEquals("0", cached["results"].asJsonObject["7"].asJsonObject["value"].asString)
        assertEquals("post_stim", cached["category"].asString)
        // The day is marked as done even though the submission only reached the cache.
        assertTrue(Navigator.isTodayFor(Category.POST_STIM, 2))
    }
}
