/*
 * Runs the app's telemetry code against a BackendServer. It covers device info and events posted
 * as patch logs, RSSI windows, the ping and pong exchange, log lines, a lost network, crash
 * reports and the reports of a connected StandInPatch. Before acting, most checks count the
 * server's recorded requests of a kind and then read only the later ones. This matters because the
 * server lives in the companion object and its records are never cleared here. Results that arrive
 * after a call returns are polled for: waitFor only sleeps, while idleUntil also runs the main
 * looper. When the server is down, the checks look in MMKV under key prefixes instead.
 */
package app.device

import android.Manifest
import android.net.ConnectivityManager
import android.os.Looper
import app.base.SyncStepFour
import app.ble.BleViewModel
import app.ble.RssiRecorder
import app.device2.DaoTask
import app.device2.Device
import app.diag.CrashHandler
import app.diag.LogLevel
import app.log.LogHolder
import app.network.ConnectivityHolder
import com.bumptech.glide.f_2
import com.google.gson.JsonElement
import com.talvedor.felix.FskApplication
import com.talvedor.felix.bean.BlePatchLog
import com.talvedor.felix.bean.DeviceBaseInfo
import com.talvedor.felix.bean.DeviceEvent
import com.talvedor.felix.logIn
import com.talvedor.felix.repository.local.FskDatabase
import com.tencent.mmkv.MMKV
import i6.ExpectedException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import stubs.host.StandInPatch
import stubs.server.BackendServer
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/** The telemetry jobs through the app's own code against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class TelemetryTest {

    companion object {
        /**
         * Lazy, so the first test to touch it starts it and adds the user, and later tests reuse
         * it.
         */
        private val server: BackendServer by lazy {
            BackendServer().start().also { it.addUser("tel", "secret") }
        }
        private const val ADDRESS = "AA:BB:CC:DD:EE:07"
        private const val PATCH = "C0:FF:EE:00:00:07"
    }

    @Before
    fun logIn() = runBlocking {
        System.setProperty("felix.server", server.baseUrl())
        SyncStepFour.lastPongTime = System.currentTimeMillis() // the shared timer's stats and ping tick is not due meanwhile
        logIn("tel", "secret")
        val dao = FskDatabase.instance.deviceDao()
        f_2.i(dao.database, DaoTask(dao, 0, Device(ADDRESS, "FELIX_07", "f07", 0, 0, null, 0, 0, 0, 0L, true, null)))
        // Makes the runBlocking result Unit, so the @Before method compiles to a void method as
        // JUnit requires.
        Unit
    }

    /**
     * Each recorded body is a JSON array of entries. In the tests, "c" holds a code, "e" an object
     * of details and "l" a level.
     */
    private fun patchLogs(): List<JsonElement> = server.received("POST", "/api/monitor/patch_log/")

    private fun cached(prefix: String) = MMKV.defaultMMKV().allKeys().filter { it.startsWith(prefix) }

    /**
     * Polls every 20 ms for 250 rounds, about 5 s, without running the main looper, so it only
     * suits work done on other threads.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(250) { if (condition()) return; Thread.sleep(20) }
        throw AssertionError("no $what")
    }

    @Test
    fun deviceInfoIsPostedAsPatchLogsAndKeptWhileTheServerIsDown() = runBlocking {
        val before = patchLogs().size
        DeviceHelper.reportDeviceInfo(ADDRESS, DeviceBaseInfo("ab", ADDRESS, "SN7", "1.2.3"))
        // Indexing at the earlier count picks the first body posted by this call, not the latest
        // one.
        val logs = patchLogs()[before].asJsonArray
        // One call posts a single body with four entries, coded 100 to 103 in that order. The
        // fourth carries the firmware fields.
        assertEquals(listOf(100, 101, 102, 103), logs.map { it.asJsonObject["c"].asInt })
        val firmware = logs[3].asJsonObject["e"].asJsonObject
        assertEquals("1.2.3", firmware["version"].asString)
        // The id "ab" comes back left-padded with zeros to 32 hex digits, grouped 8-4-4-4-12.
        assertEquals("00000000-0000-0000-0000-0000000000ab", firmware["ficr_id"].asString)
        assertEquals("FELIX_07", firmware["name"].asString)

        server.stop()
        // With the server stopped, the report cannot be posted. The finally block restarts the
        // server even if the call throws, so the tests after this one still have it.
        try {
            DeviceHelper.reportDeviceInfo(ADDRESS, DeviceBaseInfo("ab", ADDRESS, "SN7", "1.2.3"))
        } finally {
            server.start()
        }
        // single() fails if any other monitor_log_ key is present, including one left by an
        // earlier test.
        val key = cached("monitor_log_").single()
        assertTrue(MMKV.defaultMMKV().getString(key, null)!!.contains("\"version\":\"1.2.3\""))
    }

    @Test
    fun eventReportCarriesTheDeviceAndTheDetail() = runBlocking {
        DeviceHelper.reportEvent(ADDRESS, DeviceEvent.DEV_ERR, "7")
        val log = patchLogs().last().asJsonArray.single().asJsonObject
        assertEquals(DeviceEvent.DEV_ERR.n, log["c"].asInt)
        assertEquals("FELIX_07", log["e"].asJsonObject["device"].asString)
        assertEquals("7", log["e"].asJsonObject["code"].asString)
        // The level is "info" even for the DEV_ERR event.
        assertEquals("info", log["l"].asString)
    }

    @Test
    fun rssiWindowsOfEveryPatchAreSentPastOneWithNoneWaiting() = runBlocking {
        // Cleared first so the map holds only the two entries added below.
        RssiRecorder.pendingLogs.clear()
        val before = server.received("POST", "/api/monitor/patch_bth_log/").size
        listOf(ADDRESS, PATCH).forEach { RssiRecorder.pendingLogs[it] = CopyOnWriteArrayList() }
        // Only the key iterated last gets a sample. The test expects the flush to get to that key
        // even though the other entry's list is empty.
        val waiting = RssiRecorder.pendingLogs.keys.last()
        RssiRecorder.pendingLogs[waiting]!!.add(BlePatchLog.Data(1L, 2L, BlePatchLog.Extra(-80, -60, -70)))
        RssiRecorder.flushPendingLogs()
        val sent = server.received("POST", "/api/monitor/patch_bth_log/")[before].asJsonObject
        // The third Extra value, -70, is the one expected under "med".
        assertEquals(-70, sent["data"].asJsonArray.single().asJsonObject["extra"].asJsonObject["med"].asInt)
    }

    @Test
    fun serverPingIsAnsweredWithPong() = runBlocking {
        val pongs = server.received("POST", "/api/cyber/pong/").size
        SyncStepFour.instance.awaitPingPongTimeout()
        val ping = server.received("GET", "/api/cyber/ping/").last().asJsonObject
        val pong = server.received("POST", "/api/cyber/pong/")
        assertEquals(pongs + 1, pong.size)
        // The pong must echo the ping's "t", and its "t3" must be at least that value.
        assertEquals(ping["t"].asString, pong.last().asJsonObject["t"].asString)
        assertTrue(pong.last().asJsonObject["t3"].asLong >= pong.last().asJsonObject["t"].asLong)
    }

    @Test
    fun logLinesAreUploadedAtOnceOrKeptForLater() {
        // The test expects the true flag to upload the line at once, and the false flag further
        // down to keep it under a log_ key instead.
        LogHolder.logger!!.warn("Tel", "sent now", true)
        waitFor("uploaded line") {
            server.received("POST", "/api/hydroponics/log_message_from_app/")
                .any { it.asJsonObject["Warning"]?.asString?.endsWith("[Tel] sent now") == true }
        }
        LogHolder.logger!!.log(LogLevel.ERROR, "Tel", "kept", false)
        waitFor("kept line") { cached("log_").any { MMKV.defaultMMKV().getString(it, null)!!.contains("[Tel] kept") } }
    }

    @Test
    fun lostNetworkIsReported() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val before = patchLogs().size
        // Calls onLost directly on the last ConnectivityHolder registered with the shadow manager,
        // as if network 1 had gone.
        shadowOf(manager).networkCallbacks.filterIsInstance<ConnectivityHolder>().last().onLost(ShadowNetwork.newInstance(1))
        waitFor("NET_LOST log") { patchLogs().drop(before).any { it.asJsonArray[0].asJsonObject["c"].asInt == 201 } }
    }

    @Test
    fun crashOfABackgroundThreadIsUploadedAndResetsTheKillTime() {
        // crash() only reaches CrashHandler if it is the default handler, so that is checked
        // first.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() === CrashHandler.instance)
        MMKV.defaultMMKV().putLong("user_kill_time", 5L)
        crash(ExpectedException())
        // An ExpectedException leaves the kill time untouched, while any other exception resets it
        // to 0.
        assertEquals(5L, MMKV.defaultMMKV().getLong("user_kill_time", -1L))
        crash(IllegalStateException("forced crash"))
        assertEquals(0L, MMKV.defaultMMKV().getLong("user_kill_time", -1L))
        // Both crashes are uploaded, including the ExpectedException one.
        waitFor("crash reports") { crashReports().size == 2 }
        assertTrue(crashReports().all { it.contains("[CrashHandler] {versionName=") })
        assertTrue(crashReports().any { it.contains("java.lang.IllegalStateException: forced crash") })
    }

    /**
     * The uncaught handler runs on the dying thread before it ends, so join() returns only after
     * the handler has finished.
     */
    private fun crash(e: RuntimeException) = Thread { throw e }.apply { start(); join() }

    private fun crashReports() = server.received("POST", "/api/hydroponics/log_message_from_app/")
        .mapNotNull { it.asJsonObject["Error"]?.asString }.filter { it.contains("[CrashHandler]") }

    @Test
    fun aConnectedPatchReportsItsInfoAndEvents() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        val patch = StandInPatch.inRange("FELIX_T07", PATCH)
        val vm = (app as FskApplication).bleViewModel.value
        val before = patchLogs().size
        try {
            vm.scanDevices(true)
            idleUntil { vm.scanResultsFlow.value.isNotEmpty() }
            runBlocking { vm.connectDevice(PATCH) }
            // Formats each id byte as two lowercase hex digits, for example 0x0a and 0xff give
            // "0aff", and derives ficrId from that.
            val ficrId = DeviceBaseInfo(patch.id.joinToString("") { "%02x".format(it) }, PATCH, "", "").ficrId()
            // Connecting must produce the connect event, a stimulation state and the code 103
            // firmware entry.
            idleUntil { codes(before).containsAll(listOf(DeviceEvent.DEV_CONNECT.n, DeviceEvent.DEV_STIM_STATE.n, 103)) }
            val firmware = logsWith(before, 103).single()["e"].asJsonObject
            assertEquals(ficrId, firmware["ficr_id"].asString)
            assertEquals(PATCH, firmware["address"].asString)
            // The first stimulation state reported after connecting is "off".
            assertEquals("off", logsWith(before, DeviceEvent.DEV_STIM_STATE.n).first()["e"].asJsonObject["state"].asString)
        } finally {
            // Removed in finally, so a failed wait does not leave the observer attached.
            BleViewModel.removeScanObserver(vm)
        }
    }

    /**
     * Flattens every body posted since from into single entries and keeps those with the given
     * code.
     */
    private fun logsWith(from: Int, code: Int) =
        patchLogs().drop(from).flatMap { it.asJsonArray }.map { it.asJsonObject }.filter { it["c"].asInt == code }

    private fun codes(from: Int) = patchLogs().drop(from).flatMap { it.asJsonArray }.map { it.asJsonObject["c"].asInt }

    /** Runs the main looper in step with real time (the stand-in patch answers from its own thread). */
    private fun idleUntil(condition: () -> Boolean) {
        // 2000 rounds of 10 ms of looper time plus 10 ms of sleep, about 20 s. It then fails
        // through assertTrue rather than throwing.
        repeat(2000) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
        assertTrue(condition())
    }
}
