package app.base

import app.dispatch.SingletonProvider
import com.talvedor.felix.logIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer
import java.util.TimerTask

/** The two periodic jobs the application start puts on the shared timer: statistics with ping / pong, and the heartbeat. */
@RunWith(RobolectricTestRunner::class)
class PeriodicJobsTest {

    private val server = BackendServer().start().also { it.addUser("tick", "secret") }

    @Before
    fun logIn() = runBlocking {
        System.setProperty("felix.server", server.baseUrl())
        logIn("tick", "secret")
    }

    @After
    fun stop() = server.stop()

    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(250) { if (condition()) return; Thread.sleep(20) }
        throw AssertionError("no $what")
    }

    private fun pongs() = server.received("POST", "/api/cyber/pong/").size

    @Test
    fun theStartTicksBothTasksAndEachRunsOnlyWhenDue() {
        // The start scheduled both tasks, which ran at once.
        assertTrue(SharedTimer.scope.isInitialized())
        waitFor("first ticks") { SyncStepFour.lastPongTime > 0 && SharedTimer.lastRunTime > 0 }

        // Due again: a tick pings the server and answers its pong; the heartbeat logs memory and battery.
        SyncStepFour.lastPongTime = 0
        SharedTimer.lastRunTime = 0
        (SingletonProvider.firstTimerTask.invoke() as TimerTask).run()
        (SharedTimer.scope.value as TimerTask).run()
        waitFor("pong") { pongs() >= 1 }
        waitFor("heartbeat") {
            server.received("POST", "/api/hydroponics/log_message_from_app/")
                .any { it.toString().contains("[Heartbeat] pid=") && it.toString().contains("battery={capacity=") }
        }

        // Not due: a tick within five minutes of the last does nothing.
        val before = pongs()
        (SingletonProvider.firstTimerTask.invoke() as TimerTask).run()
        Thread.sleep(500)
        assertEquals(before, pongs())
    }
}
