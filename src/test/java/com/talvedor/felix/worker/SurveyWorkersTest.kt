/*
 * Checks the work the app schedules through WorkManager: the survey reminder that RouterActivity's
 * start enqueues, and the upload of an evaluation result cached in MMKV while the server was down.
 * Each test gets its own BackendServer, stopped afterwards, logs in, and installs WorkManager's
 * test setup with a synchronous executor. work() polls for the first WorkInfo under a tag or
 * unique name, and runWork() meets its initial delay through the test driver and polls until it
 * finishes.
 */
package com.talvedor.felix.worker

import android.app.NotificationManager
import android.os.Looper
import android.os.SystemClock
import androidx.lifecycle.SavedStateHandle
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.evaluation.Category
import app.evaluation.ConnectionManager
import app.evaluation.EvaluationSubmitter
import com.talvedor.felix.R
import com.talvedor.felix.evaluation.EvaluationActivity
import com.talvedor.felix.logIn
import com.talvedor.felix.ui.RouterActivity
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer

/**
 * The 18:00 reminder the app's start (RouterActivity) schedules, and the upload of cached results,
 * with WorkManager's test driver standing in for the clock reaching the work's delay.
 */
@RunWith(RobolectricTestRunner::class)
class SurveyWorkersTest {

    /**
     * JUnit builds a new instance for each test, so each test starts its own server and stopServer
     * stops it.
     */
    private val server = BackendServer().start().also { it.addUser("ada", "secret") }
    private val app = RuntimeEnvironment.getApplication()
    private val workManager: WorkManager get() = WorkManager.getInstance(app)

    @Before
    fun logIn() = runBlocking {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()) // the phone's clock: the real date
        System.setProperty("felix.server", server.baseUrl())
        // Must come before any work is looked up or enqueued; the test driver runWork uses exists
        // only after this.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        logIn("ada", "secret")
    }

    @After
    fun stopServer() = server.stop()

    private fun work(tagOrName: String, unique: Boolean = false): WorkInfo {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            // unique chooses lookup by unique work name instead of by tag.
            val infos = if (unique) workManager.getWorkInfosForUniqueWork(tagOrName).get() else workManager.getWorkInfosByTag(tagOrName).get()
            infos.firstOrNull()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("nothing scheduled as $tagOrName")
    }

    /** The clock reaches the work's delay (unless it was already past); waits for the work to end. */
    private fun runWork(info: WorkInfo): WorkInfo {
        // Only enqueued work is waiting on its delay; running or finished work is just polled, 300
        // times 20 ms, about 6 s.
        if (info.state == WorkInfo.State.ENQUEUED) WorkManagerTestInitHelper.getTestDriver(app)!!.setInitialDelayMet(info.id)
        repeat(300) {
            val now = workManager.getWorkInfoById(info.id).get()!!
            if (now.state.isFinished) return now
            Thread.sleep(20)
        }
        throw AssertionError("work ${info.id} did not finish")
    }

    /** The app starts with a session; the start schedules the reminder. */
    private fun scheduledReminder(): WorkInfo {
        // Built only for what its start schedules; the activity is not kept.
        Robolectric.buildActivity(RouterActivity::class.java).setup()
        return work("SurveyNotifyWorker")
    }

    /**
     * The notification posted under id 65537, or null if none was posted.
     */
    private fun reminder() = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(65537)

    @Test
    fun reminderAtSixOpensThePostStimulationEvaluation() {
        assertEquals(WorkInfo.State.SUCCEEDED, runWork(scheduledReminder()).state)
        val notification = reminder()
        assertEquals(app.getString(R.string.post_stim_assessment), shadowOf(notification).contentTitle)
        assertEquals("Flex_notification_channel_stim_survey", notification.channelId)

        // Sending the content intent starts EvaluationActivity with the POST_STIM category.
        notification.contentIntent.send()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(EvaluationActivity::class.java.name, opened.component!!.className)
        assertEquals(Category.POST_STIM, opened.getSerializableExtra("arg_category"))
    }

    @Test
    fun noReminderOnceTheEvaluationIsDoneToday() {
        // POST_STIM is marked finished before the reminder runs: the worker still succeeds but
        // posts nothing.
        ConnectionManager(SavedStateHandle(mapOf("arg_category" to Category.POST_STIM))).finishSurvey()
        assertEquals(WorkInfo.State.SUCCEEDED, runWork(scheduledReminder()).state)
        assertNull(reminder())
    }

    @Test
    fun resultCachedWhileTheServerWasDownIsUploadedByTheWorker() {
        val evaluation = ConnectionManager(SavedStateHandle(mapOf("arg_category" to Category.POST_STIM)))
        // One answer, value 3 for item 7, so the upload body can be checked below.
        evaluation.optionCache.value = mapOf(7 to mapOf("value" to "3"))
        // Stopped before submitting, so the result is left in MMKV under one evaluationInput__
        // key.
        server.stop()
        runBlocking { EvaluationSubmitter(evaluation)() }
        val mmkv = MMKV.defaultMMKV()
        assertEquals(1, mmkv.allKeys().count { it.startsWith("evaluationInput__") })

        server.restart()
        // Once the server is back, the unique upload work sends the cached result.
        assertEquals(WorkInfo.State.SUCCEEDED, runWork(work("surveyUploadWorker", unique = true)).state)
        val sent = server.received("POST", "api/evaluation/task/").single().asJsonObject
        assertEquals("3", sent["results"].asJsonObject["7"].asJsonObject["value"].asString)
        assertEquals("post_stim", sent["category"].asString)
        // The cached key is gone after the upload.
        assertTrue(mmkv.allKeys().none { it.startsWith("evaluationInput__") })
    }
}
