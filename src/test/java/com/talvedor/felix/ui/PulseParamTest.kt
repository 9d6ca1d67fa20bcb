/*
 * Tests PulseParamActivity for one connected StandInPatch: the password gate from
 * DeviceManageActivity, field validation and the frequency text, reset to defaults, saving to the
 * patch, the server config and the pulse-parameter table, and closing on disconnect. The @Before
 * method logs in and stores the device row. It then scans until a result appears and connects,
 * waiting until the view model lists the address as ignored and holds its device info. The @After
 * method, which setup also calls first, clears the scan observer and the static login and popup
 * state.
 */
package com.talvedor.felix.ui

import android.Manifest
import android.content.Intent
import app.base.LoginActivityChecker
import app.base.PopupQueue
import app.ble.BleScanner
import app.ble.BleViewModel
import app.device2.DaoTask
import app.device2.Device
import app.net.ServiceLocator
import com.bumptech.glide.f_2
import com.talvedor.felix.FskApplication
import com.talvedor.felix.R
import com.talvedor.felix.logIn
import com.talvedor.felix.repository.local.FskDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.host.StandInPatch
import stubs.server.BackendServer
import java.lang.ref.WeakReference

/** Pulse parameters of a connected stand-in patch, against the stand-in server: password, range checks, reset, save, close. */
@RunWith(RobolectricTestRunner::class)
class PulseParamTest {

    companion object {
        private const val LEFT = "C0:FF:EE:00:00:01"
        /**
         * Started on first access with the user mia and shared by every test in the class.
         */
        private val server: BackendServer by lazy { BackendServer().start().also { it.addUser("mia", "secret") } }
    }

    /**
     * Getters, so app and vm are read again on every use.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val vm get() = (app as FskApplication).bleViewModel.value
    private lateinit var patch: StandInPatch

    @Before
    fun connectedPatch() = runBlocking {
        BleScanner.scanning.set(false) // a fresh process: no scan left running by an earlier test's screen
        // The After method runs first here, clearing state an earlier test may have left.
        stopScanning()
        shadowOf(app).grantPermissions(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION
        )
        System.setProperty("felix.server", server.baseUrl())
        logIn("mia", "secret")
        val dao = FskDatabase.instance.deviceDao()
        // The row stores the name FELIX_L01 and short id f01 with hand 0, the same name the patch
        // on the next line advertises.
        f_2.i(dao.database, DaoTask(dao, 0, Device(LEFT, "FELIX_L01", "f01", 0, 0, null, 0, 0, 0, 0L, true, null)))
        patch = StandInPatch.inRange("FELIX_L01", LEFT)
        // Scanning starts only after the patch is in range, and connectDevice is called once a
        // result has arrived.
        vm.scanDevices(true)
        idleUntil { vm.scanResultsFlow.value.isNotEmpty() }
        vm.connectDevice(LEFT)
        idleUntil { LEFT in vm.ignoredDevices.value && vm.deviceInfosFlow.value.containsKey(LEFT) }
    }

    @After
    fun stopScanning() {
        BleViewModel.removeScanObserver(vm)
        LoginActivityChecker.topActivity = WeakReference(null)
        LoginActivityChecker.pendingCount = 0
        PopupQueue.currentPopup = WeakReference(null)
        PopupQueue.pendingPopups.clear()
    }

    private fun open(): PulseParamActivity {
        val activity = Robolectric.buildActivity(PulseParamActivity::class.java, Intent().putExtra("address", LEFT)).setup().get()
        // idle() gives the screen about 600 ms of looper time to load its values.
        idle()
        return activity
    }

    @Test
    fun behindThePasswordChangedValuesAreSavedToThePatchAndTheServer() = runBlocking {
        val manage = Robolectric.buildActivity(DeviceManageActivity::class.java, Intent().putExtra("address", LEFT)).setup().get()
        idle()
        manage.binding.btnPulseParam.performClick()
        idle()
        // 1234 is refused with the passwd_error toast, so the button must be clicked again.
        enterPassword("1234")
        assertEquals(app.getString(R.string.passwd_error), ShadowToast.getTextOfLatestToast())
        manage.binding.btnPulseParam.performClick()
        idle()
        enterPassword("7777")
        // Started from the manage screen; the test builds the activity from this same intent.
        val started = shadowOf(manage).nextStartedActivity
        assertEquals(PulseParamActivity::class.java.name, started.component!!.className)
        val activity = Robolectric.buildActivity(PulseParamActivity::class.java, started).setup().get()
        idle()
        activity.binding.radialCount.setText("20")
        activity.binding.pulseWidth.setText("400")
        // Both checkboxes are set before saving; the server config read below reports amplitude
        // and count varying and width fixed.
        activity.binding.checkStoEnabled.isChecked = true
        activity.binding.checkAmplitude.isChecked = true
        activity.binding.btnSave.performClick()
        // Waits for both effects of the save: the patch's pulse width and a POST to the config
        // endpoint.
        idleUntil { patch.pulseWidth == 400 && server.received("POST", "/api/user/config/").isNotEmpty() }
        // Only radialCount changed, so the other counts stay at the default 15 and the space at
        // 10000, as resetPutsBackTheDefaults lists them.
        assertArrayEquals(byteArrayOf(20, 15, 15), patch.pulseCounts)
        assertEquals(10000, patch.pulseSpace)
        // The patch's stochastic config bytes are compared as a whole.
        assertArrayEquals(byteArrayOf(1, 1, 1, 0, 1), patch.stoConfig)
        // Read back from the server, not from the screen.
        val sto = ServiceLocator.userApi().getConfig(null).data!!.stoStim
        assertTrue(sto.amplitude && sto.count && !sto.width)
        // single() fails unless exactly one row exists for LEFT.
        val row = FskDatabase.instance.pulseParameterDao().getByAddress(LEFT).single()
        assertTrue(row.enable)
        assertEquals(400, row.width)
        // Shown again when the screen reopens.
        assertEquals("20", open().binding.radialCount.text.toString())
    }

    @Test
    fun aValueOutOfRangeShowsItsErrorAndSaveIsRefused() {
        val activity = open()
        val b = activity.binding
        // The default space of 10000 shows as 100.0 Hz and 20000 below shows as 50.0 Hz, so the
        // text halves as the space doubles.
        assertEquals("100.0 Hz", b.textFrequency.text.toString())
        b.pulseSpace.setText("500")
        // 500 is outside the space's range, which gives an error and disables save.
        assertNotNull(b.layoutPulseSpace.error)
        assertFalse(b.btnSave.isEnabled)
        b.pulseSpace.setText("abc")
        // Text that is not a number gives "-".
        assertEquals("-", b.textFrequency.text.toString())
        b.pulseSpace.setText("20000")
        assertNull(b.layoutPulseSpace.error)
        assertEquals("50.0 Hz", b.textFrequency.text.toString())
        assertTrue(b.btnSave.isEnabled)
        // Two errors at once: count 0 and width 1001.
        b.ulnarCount.setText("0")
        b.pulseWidth.setText("1001")
        assertNotNull(b.layoutUlnarCount.error)
        assertNotNull(b.layoutPulseWidth.error)
        b.ulnarCount.setText("127")
        assertNull(b.layoutUlnarCount.error)
        // Save stays off while any field has an error; here the width is still 1001.
        assertFalse(b.btnSave.isEnabled)
        b.pulseWidth.setText("1000")
        // 1000 is accepted, so 1001 is the first width refused.
        assertTrue(b.btnSave.isEnabled)
    }

    @Test
    fun resetPutsBackTheDefaults() {
        val b = open().binding
        b.medianCount.setText("3")
        b.pulseSpace.setText("500")
        b.pulseWidth.setText("120")
        // Reset replaces the three edited values and clears the space error that 500 set.
        b.btnReset.performClick()
        assertEquals(listOf("15", "15", "15", "10000", "300"),
            listOf(b.radialCount, b.medianCount, b.ulnarCount, b.pulseSpace, b.pulseWidth).map { it.text.toString() })
        assertNull(b.layoutPulseSpace.error)
        assertTrue(b.btnSave.isEnabled)
        assertEquals(app.getString(R.string.reset_to_defaults), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun closesWhenThePatchDisconnects() {
        val activity = open()
        assertFalse(activity.isFinishing)
        // The screen must finish itself once the patch goes out of range.
        patch.outOfRange()
        idleUntil { activity.isFinishing }
    }
}
