/*
 * Robolectric tests of closed-loop stimulation against a BackendServer that answers from its own
 * threads. Before each test, the user logs in and session keys are exchanged. The first test scans
 * for and connects to the StandInPatch. It starts treatment, lets one V2 round and one V1 round
 * set the output, triggers the motion upload directly and stops treatment to collect the reports.
 * The second test caches a motion blob while the server is down and runs the upload worker by
 * hand. The third test feeds ClosedLoopCounter and checks its report and its MMKV fallback.
 * BleServiceConfig.USE_CLOSED_LOOP_V2 is a shared static flag that @After puts back.
 */
package app.stimulation

import android.Manifest
import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.base.SyncStepFour
import app.ble.BleScanner
import app.ble.BleViewModel
import app.ble.service.BleServiceConfig
import app.device2.DaoTask
import app.device2.Device
import app.network.NetworkType
import com.bumptech.glide.f_2
import com.google.gson.JsonObject
import com.talvedor.felix.BleCommService
import com.talvedor.felix.FskApplication
import com.talvedor.felix.bean.StimulationOut
import com.talvedor.felix.exchangeSessionKeys
import com.talvedor.felix.logIn
import com.talvedor.felix.repository.local.FskDatabase
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.host.StandInPatch
import stubs.server.BackendServer
import java.time.Duration

/**
 * Closed-loop treatment on a stand-in patch that streams motion, the 30 s motion upload, the
 * stimulation-parameter log and statistics, and the worker that sends what was cached.
 */
@RunWith(RobolectricTestRunner::class)
class ClosedLoopTest {

    /**
     * A new test instance is made for each test, so each test gets a fresh server with the user
     * "cl".
     */
    private val server = BackendServer().start().also { it.addUser("cl", "secret") }
    private val app = RuntimeEnvironment.getApplication() as FskApplication

    @Before
    fun logIn() = runBlocking {
        // The property is set before logIn, so every call the app makes goes to this server.
        System.setProperty("felix.server", server.baseUrl())
        SyncStepFour.lastPongTime = System.currentTimeMillis() // the shared timer's stats and ping tick is not due meanwhile
        BleScanner.scanning.set(false) // a fresh process: no scan left running by an earlier test's screen
        // With a synchronous executor, enqueued work runs on the calling thread once the test
        // driver marks its delay met.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        logIn("cl", "secret")
        // The key exchange runs after the login has saved its tokens.
        exchangeSessionKeys()
    }

    @After
    fun stop() {
        // The first test turns the flag off partway through. Because the flag is static, it would
        // otherwise stay off for later tests.
        BleServiceConfig.USE_CLOSED_LOOP_V2 = true
        server.stop()
    }

    /**
     * Inserts one Device row with the same insert task that savePatchesOnly uses. The current
     * value fills all three output slots.
     */
    private fun saveDevice(address: String, ficrId: String, current: Int) {
        val dao = FskDatabase.instance.deviceDao()
        runBlocking { f_2.i(dao.database, DaoTask(dao, 0, Device(address, "FELIX_CL", ficrId, 0, 0, null, current, current, current, 0L, true, null))) }
    }

    /** Runs the main looper in step with real time (the server answers from its own threads). */
    private fun idleUntil(what: String, condition: () -> Boolean) {
        // Checks before each step, so a condition that already holds returns at once. Each of the
        // 3000 rounds advances the looper 10 ms and also sleeps 10 ms of real time, which gives
        // the server about 30 s in all.
        repeat(3000) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
        throw AssertionError("no $what")
    }

    /**
     * Every POST body the server has recorded for the path, parsed as JSON objects.
     */
    private fun received(path: String) = server.received("POST", path).map { it.asJsonObject }

    @Test
    fun treatmentFollowsTheServersAnswersAndReportsWhatItDid() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        val address = "C0:FF:EE:00:00:41"
        val patch = StandInPatch.inRange("FELIX_CL41", address)
        // The ficr id is saved empty and the current is 10, matching the 10, 10, 10 output set
        // below.
        saveDevice(address, "", 10)
        val vm = app.bleViewModel.value
        // The service is only created. Its blobTimers map is read later to reach this patch's
        // motion timer.
        val service = Robolectric.buildService(BleCommService::class.java).create().get()
        try {
            vm.scanDevices(true)
            idleUntil("scan") { vm.scanResultsFlow.value.isNotEmpty() }
            runBlocking { vm.connectDevice(address) }
            // Ready means the patch's device info has arrived and its address is in
            // ignoredAddresses.
            idleUntil("patch ready") { vm.deviceInfosFlow.value[address] != null && address in vm.ignoredAddresses.value }
            // The first V2 and V1 rounds ask for a new handshake: each retry is sealed with the new keys.
            server.failNext("/api/hydroponics/v2/run_stimulation_optimization_v2_lite/", 10014)
            vm.setStimulationEnabled(address, true)
            vm.setStimOutput(address, StimulationOut(10, 10, 10), false)
            idleUntil("treatment with motion") { vm.isStimulating(address) && patch.imu.toInt() == 1 && patch.outputs.contentEquals(intArrayOf(10, 10, 10)) }

            // V2: the motion window and the amplitudes go out, the answer's amplitude reaches the patch.
            idleUntil("V2 answer applied") { patch.outputs.contentEquals(intArrayOf(9, 9, 9)) }
            val v2 = received("/api/hydroponics/v2/run_stimulation_optimization_v2_lite/").first()
            // The V2 request carries the motion window, with at least 156 x-axis samples.
            assertTrue(v2["inertial"].asJsonObject["accelerometer_blob"].asJsonObject["x_xl"].asJsonArray.size() >= 156)
            val amplitude = v2["parameters"].asJsonObject["amplitude"].asJsonObject
            // The lower bound is two under the current and the upper bound equals it: 10 gives 8
            // to 10 here, and the V1 round below sends 9 with 7 to 9.
            assertEquals(listOf(10, 8, 10), listOf("current", "lower", "upper").map { amplitude[it].asJsonArray[0].asInt })
            assertEquals(address, v2["deviceAddress"].asString)

            // V1 from the next window on: bounds from the output V2 left.
            server.failNext("/api/hydroponics/v1/run_stimulation_optimization_v2_lite/", 10014)
            // The flag is read per window, so the next round goes to the V1 path without
            // restarting treatment.
            BleServiceConfig.USE_CLOSED_LOOP_V2 = false
            idleUntil("V1 answer applied") { patch.outputs.contentEquals(intArrayOf(8, 8, 8)) }
            val v1 = received("/api/hydroponics/v1/run_stimulation_optimization_v2_lite/").first()
            assertEquals(listOf(9, 7, 9), listOf("current", "lower", "upper").map { v1[it].asJsonArray[0].asInt })

            // The 30 s motion upload of what the patch streamed.
            val timer = service.blobTimers[address] as InertialBlobTimer
            // The upload is called directly instead of waiting out the 30 s timer.
            runBlocking { timer.insertInertialBlob() }
            val blob = received("/api/data/generics/insert_json_inertial_blob/").last()
            val samples = blob["accelerometer_blob"].asJsonObject
            assertTrue(samples["x_xl"].asJsonArray.size() > 0)
            // Every x sample has a timestamp, so the two arrays have the same length.
            assertEquals(samples["x_xl"].asJsonArray.size(), samples["timestamp_blob"].asJsonArray.size())
            // The ficr id comes from the patch's device info, not the empty one saved in the row.
            assertEquals(vm.deviceInfosFlow.value[address]!!.ficrId(), blob["nordic_constellation_device"].asJsonObject["ficr_id"].asString)

            // Treatment ends: the parameters applied (closed by a stop entry) and the statistics are reported.
            vm.setStimulationEnabled(address, false)
            idleUntil("reports") {
                received("/api/cyber/v1/report/").isNotEmpty() && received("/api/ble/report/").isNotEmpty() &&
                    received("/api/data/generics/v2/insert_json_orion_g1_stimulation_parameter/").isNotEmpty()
            }
            val set = received("/api/data/generics/v2/insert_json_orion_g1_stimulation_parameter/").last()
            assertEquals(address, set["nordic_constellation_device"].asJsonObject["address"].asString)
            val amplitudes = set["stimulation_parameter_set"].asJsonObject["amplitude"].asJsonArray.map { it.asJsonObject["d"].asJsonArray[0].asInt }
            // The log starts with 9, the V2 answer, and ends with the 0 of the stop entry.
            assertEquals(listOf(9, 0), listOf(amplitudes.first(), amplitudes.last()))
            // Each report maps network types to objects. The request counts of all of them
            // together must cover the V2 and V1 rounds.
            val rounds = received("/api/cyber/v1/report/").flatMap { it.entrySet() }.mapNotNull { it.value as? JsonObject }
            assertTrue(rounds.sumOf { it["request"].asInt } >= 2)
            assertTrue(received("/api/ble/report/").all { it["total"].asInt >= 1 })
        } finally {
            BleViewModel.removeScanObserver(vm)
            // The scan observer and the blob timers would otherwise go on running into later tests
            // in the same process.
            service.blobTimers.values.forEach { it.cancel() }
        }
    }

    @Test
    fun motionBlobCachedWhileTheServerIsDownIsSentByTheWorker() {
        val address = "C0:FF:EE:00:00:42"
        saveDevice(address, "ficr-42", 0)
        val vm = app.bleViewModel.value
        val window = InertialBlobRegistry.get(vm, address).filter.value
        repeat(3) { window.append(Array(6) { axis -> listOf(axis * 10 + it) }, 1_000_000L * (it + 1)) }

        // With the server down, the upload fails and the blob is cached in MMKV under an inertial_
        // key.
        server.stop()
        runBlocking { InertialBlobTimer(vm, address).insertInertialBlob() }
        val mmkv = MMKV.defaultMMKV()
        // This patch's blobs alone: a patch an earlier test left streaming may cache its own meanwhile.
        fun cached() = mmkv.allKeys().filter { it.startsWith("inertial_") && mmkv.getString(it, "")!!.contains("ficr-42") }
        assertEquals(1, cached().size)

        server.restart()
        val workManager = WorkManager.getInstance(app)
        // The failed upload leaves exactly one entry under the unique work name "uploadWorker".
        val work = workManager.getWorkInfosForUniqueWork("uploadWorker").get().single()
        // Marking the delay met runs the worker at once on the synchronous executor.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setInitialDelayMet(work.id)
        idleUntil("upload worker") { workManager.getWorkInfoById(work.id).get()!!.state == WorkInfo.State.SUCCEEDED }
        val blob = received("/api/data/generics/insert_json_inertial_blob/")
            .single { it["nordic_constellation_device"].asJsonObject["ficr_id"].asString == "ficr-42" }
        assertEquals(listOf(0, 1, 2), blob["accelerometer_blob"].asJsonObject["x_xl"].asJsonArray.map { it.asInt })
        // A successful upload removes the cached entry.
        assertTrue(cached().isEmpty())
    }

    @Test
    fun statisticsOfRoundsAreBucketedByLatencyAndKeptWhenTheReportFails() = runBlocking {
        // Flushes counts left by earlier rounds, so the report below holds only these.
        ClosedLoopCounter.reportStats() // what other rounds left
        ClosedLoopCounter.recordEvent(1L, NetworkType.WIFI)
        ClosedLoopCounter.recordLatency(250, NetworkType.WIFI)
        ClosedLoopCounter.recordEvent(2L, NetworkType.WIFI)
        // A 250 ms latency lands in bucket 2 and a 61,000 ms latency in bucket 105, as the
        // assertions below check.
        ClosedLoopCounter.recordLatency(61_000, NetworkType.WIFI)
        ClosedLoopCounter.recordEvent(3L, NetworkType.MOBILE)
        // The mobile round has an event but no latency, and incrementCount records it under
        // "failed" in the report's "cellular" entry.
        ClosedLoopCounter.incrementCount(NetworkType.MOBILE)
        ClosedLoopCounter.reportStats()
        val report = received("/api/cyber/v1/report/").last()
        val wifi = report["wifi"].asJsonObject
        assertEquals(2, wifi["request"].asInt)
        assertEquals(1, wifi["data"].asJsonArray[2].asInt)
        assertEquals(1, wifi["data"].asJsonArray[105].asInt)
        assertEquals(1, report["cellular"].asJsonObject["failed"].asInt)

        ClosedLoopCounter.recordEvent(4L, NetworkType.NONE)
        ClosedLoopCounter.incrementCount(NetworkType.NONE)
        server.stop()
        // The server is down, so the report fails and its counts are kept in one closedLoopStat_
        // entry in MMKV.
        ClosedLoopCounter.reportStats()
        assertEquals(1, MMKV.defaultMMKV().allKeys().count { it.startsWith("closedLoopStat_") })
    }
}
