/*
 * Robolectric tests that drive the app's BleViewModel against two StandInPatch devices in range,
 * LEFT and RIGHT, and in some tests against a BackendServer logged in as ada. Each test scans,
 * connects LEFT, and then waits on the view model's flows by advancing the main looper with
 * idleUntil or idle. Those flows are scan results, connected addresses, ignoredDevices and device
 * states. connectAndAuthenticate treats LEFT as authenticated once its address is in
 * ignoredDevices and it has a device state. The @After step removes the scan observer and clears
 * LoginActivityChecker's static fields.
 */
package app.ble

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Looper
import androidx.startup.InitializationProvider
import com.talvedor.felix.BleCommService
import app.base.KeyManager
import app.base.LoginActivityChecker
import app.device2.DaoTask
import app.device2.Device
import com.bumptech.glide.f_2
import com.talvedor.felix.repository.local.FskDatabase
import com.talvedor.felix.FskApplication
import com.talvedor.felix.bean.DeviceBaseInfo
import com.talvedor.felix.logIn
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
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
import stubs.host.StandInPatch
import stubs.server.BackendServer
import java.lang.ref.WeakReference
import java.time.Duration

/** The BLE core against two stand-in patches: scan, connect and auth (alone and with the server), refused auth, state, disconnect. */
@RunWith(RobolectricTestRunner::class)
class BleCoreTest {

    companion object {
        private const val LEFT = "C0:FF:EE:00:00:01"
        private const val RIGHT = "C0:FF:EE:00:00:02"

        /**
         * Started on first read, so a test that never touches the server never starts it. User ada
         * is added once, when it starts.
         */
        private val server: BackendServer by lazy { BackendServer().start().also { it.addUser("ada", "secret") } }
    }

    private lateinit var vm: BleViewModel
    private lateinit var left: StandInPatch
    private lateinit var right: StandInPatch

    @Before
    fun twoPatchesInRange() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION
        )
        left = StandInPatch.inRange("FELIX_L01", LEFT)
        right = StandInPatch.inRange("FELIX_R02", RIGHT)
        // The view model is read through the application's bleViewModel holder, not constructed by
        // the test.
        vm = (app as FskApplication).bleViewModel.value
    }

    /** Scanning stops; no activity stays on top for the next test (the tracker's state is static). */
    @After
    fun stopScanning() {
        BleViewModel.removeScanObserver(vm)
        LoginActivityChecker.topActivity = WeakReference(null)
        LoginActivityChecker.pendingCount = 0
    }

    @Test
    fun scanListsBothPatches() {
        vm.scanDevices(true)
        // With the default 10 ms step, a 10_000 budget is at most 1 000 looper steps, each with 10
        // ms of real sleep.
        idleUntil(10_000) { vm.scanResultsFlow.value.size == 2 }
        val names = vm.scanResultsFlow.value.map { it.scanRecord?.deviceName }
        assertTrue(names.containsAll(listOf("FELIX_L01", "FELIX_R02")))
    }

    @Test
    fun connectAuthenticatesGivesThePatchItsOwnKeyAndKeepsTheLink() {
        connectAndAuthenticate()
        assertTrue(left.authenticated)
        // The state read right after auth already carries a battery of 4000 for LEFT.
        assertEquals(4000, vm.deviceStatesFlow.value[LEFT]!!.battery)
        assertTrue(vm.deviceInfosFlow.value.containsKey(LEFT))
        // Only LEFT was connected, so RIGHT stays out of the connected set.
        assertFalse(vm.connectedAddressesFlow.value.contains(RIGHT))
        // The default passcode gave way to a key of the app's own, kept for the next connect.
        idleUntil(5_000) { !left.pairingKey.contentEquals(StandInPatch.defaultKey()) }
        // The patch's new key must equal the bytes saved in MMKV under authParingKey_ plus the
        // address. The empty default only applies when nothing is saved, and then the match fails.
        assertArrayEquals(left.pairingKey, MMKV.defaultMMKV().decodeBytes("authParingKey_$LEFT", ByteArray(0)))
        // Past the 12 s auth timeout the authenticated link stays.
        idle(13_000)
        // idle(13_000) ran 130 looper steps of 100 ms each, past the 12 s timeout, and LEFT is
        // still connected.
        assertTrue(vm.connectedAddressesFlow.value.contains(LEFT))
    }

    @Test
    fun withTheServerTheNewKeyIsPostedAndTheNextConnectUsesIt() {
        logIn()
        connectAndAuthenticate()
        val posted = server.received("POST", "api/devices/authentication/")
        // Exactly one post of the key, and its ficr_id is the one computed from LEFT's id.
        assertEquals(1, posted.size)
        assertEquals(ficrId(), posted[0].asJsonObject["ficr_id"].asString)
        idleUntil(5_000) { !left.pairingKey.contentEquals(StandInPatch.defaultKey()) }
        // The user disconnects it; the next auth reads the key back from the server (no second post).
        vm.setAutoReconnect(LEFT, false)
        // Waits until LEFT has left the connected set and also the connection's characteristic
        // map, so the second connect starts from no link.
        idleUntil(5_000) { LEFT !in vm.connectedAddressesFlow.value && !vm.bleConnection.characteristicByAddress.containsKey(LEFT) }
        connectAndAuthenticate()
        assertTrue(left.authenticated)
        // The count is still one, so the second auth did not post a key.
        assertEquals(1, server.received("POST", "api/devices/authentication/").size)
    }

    @Test
    fun aPatchWithAnotherKeyIsDropped() {
        left.pairingKey = ByteArray(16)
        connect()
        // The link itself comes up; only the auth step fails afterwards.
        idleUntil(10_000) { LEFT in vm.connectedAddressesFlow.value }
        // Refused: no auth, so the auth timeout closes the link.
        idleUntil(30_000, step = 100) { LEFT !in vm.connectedAddressesFlow.value }
        assertFalse(left.authenticated)
        // A refused patch is dropped without ever joining ignoredDevices.
        assertFalse(vm.ignoredDevices.value.contains(LEFT))
    }

    @Test
    fun aPatchTheServerRefusesIsDropped() {
        logIn()
        server.setDeviceAuthorized(ficrId(), false)
        try {
            connect()
            idleUntil(10_000) { LEFT in vm.connectedAddressesFlow.value }
            // Refused: no auth, so the auth timeout closes the link.
        idleUntil(30_000, step = 100) { LEFT !in vm.connectedAddressesFlow.value }
            assertFalse(left.authenticated)
        } finally {
            // Undone in finally so the refusal does not stay on the server for later tests, even
            // when an assertion fails.
            server.setDeviceAuthorized(ficrId(), true)
        }
    }

    @Test
    fun aStateNotificationUpdatesTheFlows() {
        connectAndAuthenticate()
        left.reportBattery(3400)
        left.reportError(19.toByte())
        // The error is sent after the battery. Waiting on the error and then checking the battery
        // expects both notifications to have been applied.
        idleUntil(5_000) { vm.deviceStatesFlow.value[LEFT]?.error == 19.toByte() }
        assertEquals(3400, vm.deviceStatesFlow.value[LEFT]!!.battery)
    }

    @Test
    fun stimulationTurnsOnAndOff() {
        connectAndAuthenticate()
        vm.setStimulationEnabled(LEFT, true)
        idleUntil(5_000) { vm.isStimulating(LEFT) }
        assertTrue(left.isStimulating)
        // Asked for on again while on, as a treatment right after a calibration asks: it stays on throughout.
        val inStep = { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); Thread.sleep(10) }
        // 50 steps, each of 10 ms looper time plus 10 ms real sleep, let stimulation run for about
        // half a second before the repeated request.
        repeat(50) { inStep() }
        vm.setStimulationEnabled(LEFT, true)
        // The check runs at each of 100 steps, so any brief off between the two on requests fails
        // the test.
        repeat(100) { inStep(); assertTrue(left.isStimulating) }
        vm.setStimulationEnabled(LEFT, false)
        idleUntil(5_000) { !vm.isStimulating(LEFT) }
        assertFalse(left.isStimulating)
    }

    @Test
    fun aPatchOutOfRangeIsForgotten() {
        connectAndAuthenticate()
        left.outOfRange()
        idleUntil(5_000) { LEFT !in vm.connectedAddressesFlow.value }
        assertFalse(vm.ignoredDevices.value.contains(LEFT))
        // Going out of range also drops LEFT's device state, not only its link.
        assertFalse(vm.deviceStatesFlow.value.containsKey(LEFT))
    }

    @Test
    fun theServicesScanConnectsThisUsersSavedPatchBackInRangeAndLeavesAnotherUsers() {
        logIn()
        KeyManager.setIdentityId("ada-id")
        val dao = FskDatabase.instance.deviceDao()
        runBlocking {
            // Each DaoTask carries a Device row for the dao. LEFT's user is ada-id and RIGHT's is
            // bob-id, both with autoConnect true, and the identity set above is ada-id.
            f_2.i(dao.database, DaoTask(dao, 0, Device(LEFT, "FELIX_L01", "f1", 0, 0, "ada-id", 0, 0, 0, 0L, true, null)))
            f_2.i(dao.database, DaoTask(dao, 0, Device(RIGHT, "FELIX_R02", "f2", 0, 1, "bob-id", 0, 0, 0, 0L, true, null)))
        }
        // LEFT is out of range when the service starts, so only its later return can bring it to
        // the service's scan.
        left.outOfRange()
        Robolectric.buildService(BleCommService::class.java).create()
        // Seeing RIGHT listed shows that the service's scan is running before LEFT comes back.
        idleUntil(10_000) { vm.scanResultsFlow.value.any { it.device.address == RIGHT } }
        left.backInRange()
        idleUntil(20_000) { LEFT in vm.ignoredDevices.value }
        assertTrue(left.authenticated)
        // RIGHT, saved for another user, received nothing and was not connected.
        assertTrue(right.received.isEmpty() && RIGHT !in vm.connectedAddressesFlow.value)
    }

    @Test
    fun withASessionTheAppInFrontStartsTheBleService() {
        // The manifest's androidx.startup provider, which Robolectric does not create, starts the process lifecycle.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.talvedor.felix.androidx-startup")
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val first = Robolectric.buildActivity(Activity::class.java).setup()
        // With no access token saved yet, bringing the first activity up starts no service.
        assertEquals(null, app.nextStartedService)
        first.pause().stop()
        idle(1_000)
        KeyManager.saveAccess("token")
        Robolectric.buildActivity(Activity::class.java).setup()
        // After the token is saved, bringing a new activity to the front starts BleCommService.
        assertEquals(BleCommService::class.java.name, app.nextStartedService?.component?.className)
    }

    @Test
    fun bluetoothTurnedOffWhileTheServiceRunsClearsThePatches() {
        connectAndAuthenticate()
        Robolectric.buildService(BleCommService::class.java).create()
        RuntimeEnvironment.getApplication().sendBroadcast(
            Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF)
        )
        idleUntil(5_000) { !vm.bluetoothEnabledFlow.value }
        // Bluetooth going off empties the connected and ignored sets as well as the device states.
        assertTrue(vm.connectedAddressesFlow.value.isEmpty() && vm.ignoredDevices.value.isEmpty())
        assertTrue(vm.deviceStatesFlow.value.isEmpty())
    }

    /**
     * LEFT's id bytes are written as two-digit lowercase hex and joined, and DeviceBaseInfo then
     * derives the ficr id expected in the server's posts.
     */
    private fun ficrId() = DeviceBaseInfo(left.id.joinToString("") { "%02x".format(it) }, LEFT, "", "").ficrId()

    private fun logIn() = runBlocking {
        // The server's base URL goes into the felix.server property before the shared logIn helper
        // runs with ada's password.
        System.setProperty("felix.server", server.baseUrl())
        logIn("ada", "secret")
    }

    private fun connectAndAuthenticate() {
        connect()
        // This is the auth criterion the tests share: LEFT is in ignoredDevices and has an entry
        // in the device states.
        idleUntil(20_000) { LEFT in vm.ignoredDevices.value && vm.deviceStatesFlow.value.containsKey(LEFT) }
    }

    private fun connect() {
        vm.scanDevices(true)
        idleUntil(10_000) { vm.scanResultsFlow.value.size == 2 }
        // runBlocking lets the test call connectDevice, and it connects by address only after both
        // patches are listed.
        runBlocking { vm.connectDevice(LEFT) }
    }

    /** Lets the clock run with nothing to wait for. */
    private fun idle(millis: Long) {
        // Each step is 100 ms of looper time with 5 ms of real sleep, so idle(1_000) is 10 steps.
        for (spent in 0 until millis step 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
    }

    /**
     * Runs the main looper until the condition holds, by default in step with real time (the write
     * thread spaces its writes in real time); with nothing to write, faster.
     */
    private fun idleUntil(millis: Long, step: Long = 10, condition: () -> Boolean) {
        // spent counts looper time, not real time: idleUntil(30_000, step = 100) is at most 300
        // iterations, each sleeping 10 ms.
        var spent = 0L
        while (spent < millis && !condition()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            Thread.sleep(10)
            spent += step
        }
        // The condition is checked once more after the loop, so a timeout fails with the budget in
        // the message.
        assertTrue("condition not met in $millis ms", condition())
    }
}
