/*
 * Runs the BLE service's connect-time firmware check end to end under Robolectric. The
 * BackendServer holds a user and firmware 1.2.0, and a StandInPatch is in range and saved in the
 * device table. The test then scans, connects and waits for a DfuStartPopup. Setup logs in and
 * exchanges session keys before each test. Teardown clears the scan observer, the popup queue and
 * FileProvider's cached roots, so the next test starts clean. All waiting goes through idleUntil,
 * which moves the main looper and real time forward together.
 */
package app.ble.service

import android.Manifest
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.base.PopupQueue
import app.ble.BleScanner
import app.ble.BleViewModel
import app.device2.DaoTask
import app.device2.Device
import app.firmware.dfu.DfuStartPopup
import com.bumptech.glide.f_2
import com.talvedor.felix.BleCommService
import com.talvedor.felix.FskApplication
import com.talvedor.felix.exchangeSessionKeys
import com.talvedor.felix.logIn
import com.talvedor.felix.repository.local.FskDatabase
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
import stubs.host.StandInDownloads
import stubs.host.StandInPatch
import stubs.server.BackendServer
import java.lang.ref.WeakReference
import java.time.Duration

/** The BLE service's firmware check when a patch connects: a newer zip on the server is downloaded and offered. */
@RunWith(RobolectricTestRunner::class)
class FirmwareOnConnectTest {

    /**
     * Built with each test instance and stopped in stop(), so every test method gets its own
     * server and its own user.
     */
    private val server = BackendServer().start().also { it.addUser("fw", "secret") }
    private val app = RuntimeEnvironment.getApplication() as FskApplication

    @Before
    fun logIn() = runBlocking {
        // The server URL must be set before logIn, so the login and later requests go to this
        // test's server.
        System.setProperty("felix.server", server.baseUrl())
        BleScanner.scanning.set(false) // a fresh process: no scan left running by an earlier test's screen
        // BasePopup's initializer, as the manifest has it, for this test's application.
        razerdp.basepopup.BasePopupSDK::class.java.getDeclaredField("mApplicationContext").apply { isAccessible = true }.set(null, null)
        // Clearing the stored context first lets this setup register the current test's
        // application rather than keep one from an earlier test.
        Robolectric.setupContentProvider(razerdp.basepopup.BasePopupInitializer::class.java, "com.github.razerdp.com.talvedor.felix.BasePopupInitializer")
        logIn("fw", "secret")
        exchangeSessionKeys()
    }

    @After
    fun stop() {
        // The view model comes from the application's lazy value, and its scan observer would
        // otherwise stay attached after the test.
        BleViewModel.removeScanObserver(app.bleViewModel.value)
        // PopupQueue keeps its current and pending popups on itself rather than on the test, so
        // both are emptied here.
        PopupQueue.currentPopup = WeakReference(null)
        PopupQueue.pendingPopups.clear()
        server.stop()
        // FileProvider keeps the first file root it resolved, and each test's files dir is another.
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    /**
     * Each round checks the condition, then advances the main looper 10 ms and sleeps 10 ms. After
     * 3000 rounds, about 30 s of real time, it throws an AssertionError naming what.
     */
    private fun idleUntil(what: String, condition: () -> Boolean) {
        repeat(3000) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
        throw AssertionError("no $what")
    }

    @Test
    fun newerFirmwareIsDownloadedOnConnectAndTheUpdateOffered() {
        // Granted before scanDevices and connectDevice, which use the scan and connect
        // permissions.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        val address = "C0:FF:EE:00:00:51"
        StandInPatch.inRange("FELIX_FW51", address)
        val dao = FskDatabase.instance.deviceDao()
        runBlocking { f_2.i(dao.database, DaoTask(dao, 0, Device(address, "FELIX_FW51", "f51", 0, 0, null, 0, 0, 0, 0L, true, null))) }
        // The test expects this version to be offered as an update to the connected patch.
        server.setFirmware("1.2.0", byteArrayOf(1, 2, 0), false)
        val vm = app.bleViewModel.value
        // The service must exist before connectDevice, since the firmware check under test belongs
        // to it.
        val service = Robolectric.buildService(BleCommService::class.java).create().get()
        Robolectric.buildActivity(AppCompatActivity::class.java).setup() // the app is on screen
        vm.scanDevices(true)
        // Connecting waits until the scan has found at least one device.
        idleUntil("scan") { vm.scanResultsFlow.value.isNotEmpty() }
        runBlocking { vm.connectDevice(address) }

        // The check asks the server, and the offered zip is downloaded (and its hash checked).
        idleUntil("download") { StandInDownloads.complete(app) == 1 }
        // A popup becoming current comes before it is shown, so showing is awaited separately at
        // the end.
        idleUntil("update offered") { PopupQueue.currentPopup.get() is DfuStartPopup }
        val popup = PopupQueue.currentPopup.get() as DfuStartPopup
        assertEquals(address, popup.address)
        assertEquals("FELIX_FW51", popup.deviceName)
        // Confirms the popup followed a firmware query to the server, not some other path.
        assertTrue(server.received("GET", "/api/devices/firmware/").isNotEmpty())
        idleUntil("offer shown") { popup.isShowing }
        // Stops the service built above, so it does not outlive the test.
        service.stopSelf()
    }
}
