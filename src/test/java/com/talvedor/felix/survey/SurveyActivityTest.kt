/*
 * Robolectric tests of SurveyActivity, started with a deviceAddress extra and driven over HTTP
 * against BackendServer. The screen loads a survey with a single-choice question followed by a
 * two-photo question. The tests cover a full answer and submit, the block on going on without an
 * answer, and the complete popup when the "lastPostSurvey" mark in MMKV is already today. They
 * also cover a submit cached while the server is down, which the synchronous surveyUploadWorker
 * sends later. The worker keeps the whole survey if a photo upload fails.
 */
package com.talvedor.felix.survey

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.os.SystemClock
import android.text.format.DateUtils
import android.view.View
import android.widget.RadioButton
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.cache.WorkerCache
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
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The survey screen started by its intent, over the real HTTP stack against the stand-in server
 * (its survey: a single choice, then two photos), logged in with keys exchanged.
 */
@RunWith(RobolectricTestRunner::class)
class SurveyActivityTest {

    /**
     * A new test instance is made for each test, so each test gets a fresh server with the user
     * "ada".
     */
    private val server = BackendServer().start().also { it.addUser("ada", "secret") }
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun logInAndExchangeKeys() = runBlocking {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()) // the phone's clock: the real date
        System.setProperty("felix.server", server.baseUrl())
        // With a synchronous executor, the upload worker runs inline once the test driver marks
        // its delay met.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        logIn("ada", "secret")
        exchangeSessionKeys()
    }

    @After
    fun stopServer() = server.stop()

    private fun waitFor(what: String, condition: () -> Boolean) {
        // Each of the 300 rounds advances the looper 20 ms, checks, then sleeps 20 ms of real
        // time, about 6 s in all.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    private fun open(): SurveyActivity {
        val intent = Intent(app, SurveyActivity::class.java).putExtra("deviceAddress", "AA:BB")
        return Robolectric.buildActivity(SurveyActivity::class.java, intent).setup().get()
            .also { a -> waitFor("the survey") { a.binding.tvTitle.text.isNotEmpty() } }
    }

    /** Plays the camera: writes a photo where the app asked and answers RESULT_OK. */
    private fun takePhoto(activity: SurveyActivity, selector: View) {
        selector.performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals("android.media.action.IMAGE_CAPTURE", request.intent.action)
        // The photo is written to photoPath, where the activity asked the camera to save it.
        FileOutputStream(File(activity.photoPath)).use {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)
    }

    /** Chooses "Better", steps on, takes both photos and submits. */
    private fun answerAndSubmit(activity: SurveyActivity) {
        val b = activity.binding
        waitFor("the options") { b.rvOptions.childCount == 3 }
        // The first of the three options is the "better" answer.
        b.rvOptions.getChildAt(0).performClick()
        b.btnNext.performClick()
        waitFor("the photo question") { b.imageCard1.visibility == View.VISIBLE }
        // Commit shows on the last question, in place of stepping on.
        assertEquals(View.VISIBLE, b.btnCommit.visibility)
        takePhoto(activity, b.imageSelector1)
        takePhoto(activity, b.imageSelector2)
        // Waits until the second photo's thumbnail is shown, which means both results have been
        // taken in.
        waitFor("both photos") { b.imageSelector2.drawable != null }
        b.btnCommit.performClick()
    }

    @Test
    fun answersAndSubmits() {
        val activity = open()
        assertEquals("How do you feel after today's treatment?", activity.binding.tvTitle.text.toString())
        answerAndSubmit(activity)
        waitFor("the screen to close") { activity.isFinishing }

        val sent = server.received("POST", "api/evaluation/survey/").single().asJsonObject
        assertEquals("43a5f424-f90c-5fb2-8b58-230da110b74c", sent["id"].asString) // the post survey, not Chinese
        assertEquals("better", sent["result"].asJsonObject["feeling"].asString)
        // The hands answer is two upload URLs joined by a comma.
        assertEquals(2, sent["result"].asJsonObject["hands"].asString.split(",").count { it.startsWith(server.baseUrl() + "/files/upload-") })
        // The device address comes back in the result intent.
        assertEquals("AA:BB", shadowOf(activity).resultIntent.getStringExtra("deviceAddress"))
        // A successful submit marks today in "lastPostSurvey".
        assertTrue(DateUtils.isToday(MMKV.defaultMMKV().getLong("lastPostSurvey", 0L)))
    }

    @Test
    fun aQuestionMustBeAnsweredToGoOn() {
        val activity = open()
        activity.binding.btnNext.performClick()
        waitFor("the message") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.survey_answer_all) }
        assertEquals("How do you feel after today's treatment?", activity.binding.tvTitle.text.toString())
        // The first question is still shown, and there is no Prev button there.
        assertEquals(View.INVISIBLE, activity.binding.btnPrev.visibility)
    }

    @Test
    fun doneTodayShowsTheCompletePopup() {
        // Marks the survey as done today before the screen opens.
        MMKV.defaultMMKV().putLong("lastPostSurvey", System.currentTimeMillis())
        val activity = open()
        // The popup is found through the application's shadow as its latest PopupWindow.
        waitFor("the popup") { shadowOf(app).latestPopupWindow?.isShowing == true }
        val popup = shadowOf(app).latestPopupWindow!!
        val title = popup.contentView!!.findViewById<android.widget.TextView>(R.id.tv_title)!!
        assertEquals(activity.getString(R.string.survey_complete), title.text.toString())
        popup.contentView!!.findViewById<View>(R.id.btn_confirm)!!.performClick()
        waitFor("the popup to close") { !popup.isShowing }
    }

    @Test
    fun answersCachedWhileTheServerIsDownAreUploadedByTheWorker() {
        val activity = open()
        // The server stops after the survey has loaded, so only the submission fails.
        server.stop()
        answerAndSubmit(activity)
        waitFor("the failure") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.network_error) }
        // A failed submission keeps the screen open.
        assertFalse(activity.isFinishing)
        val mmkv = MMKV.defaultMMKV()
        val key = mmkv.allKeys().single { it.startsWith("surveyInput__43a5f424-f90c-5fb2-8b58-230da110b74c__1__") }
        assertEquals("better", JsonParser.parseString(mmkv.getString(key, null)).asJsonObject["feeling"].asString)
        // The mark is set even though the answers only reached the cache.
        assertTrue(DateUtils.isToday(mmkv.getLong("lastPostSurvey", 0L)))

        server.restart()
        fun runWorker() {
            // Only the unfinished entry is picked, because work that finished in an earlier run
            // stays listed under the unique name.
            val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("surveyUploadWorker").get().single { !it.state.isFinished }
            WorkManagerTestInitHelper.getTestDriver(app)!!.setInitialDelayMet(work.id)
            waitFor("the upload") { WorkManager.getInstance(app).getWorkInfoById(work.id).get()!!.state == WorkInfo.State.SUCCEEDED }
        }
        // A photo that fails to upload keeps the whole survey for the next run.
        server.failNext("/api/oss/upload_file/", 500)
        // The run finishes as SUCCEEDED even though the photo upload failed, yet nothing is posted
        // and the cached key stays.
        runWorker()
        assertTrue(server.received("POST", "api/evaluation/survey/").isEmpty())
        assertTrue(key in mmkv.allKeys())
        // The earlier work has finished, so a new upload is scheduled for the cached surveys.
        WorkerCache.scheduleUpload("surveyInput__")
        runWorker()
        val sent = server.received("POST", "api/evaluation/survey/").single().asJsonObject
        assertEquals("better", sent["result"].asJsonObject["feeling"].asString)
        assertEquals(2, sent["result"].asJsonObject["hands"].asString.split(",").size)
        // After the survey is posted, no surveyInput__ key is left.
        assertTrue(mmkv.allKeys().none { it.startsWith("surveyInput__") })
    }
}
