/*
 * Tests DeviceManageActivity against a connected patch. Setup logs in, writes rows for LEFT and
 * RIGHT, lets both patches answer a scan, connects LEFT and waits for its device info. Each test
 * opens the screen for LEFT through its address extra. It then reads the info cards and the
 * firmware card's offer, drives the DFU service start and its popup, or checks the hand swap
 * written to the device table. The server's firmware answer is changed between opens to vary the
 * offer.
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
import com.bumptech.glide.f_2
import com.talvedor.felix.FskApplication
import com.talvedor.felix.R
import com.talvedor.felix.logIn
import com.talvedor.felix.repository.local.FskDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.host.StandInDownloads
import stubs.host.StandInPatch
import stubs.server.BackendServer
import java.lang.ref.WeakReference

/** Device manage against a connected stand-in patch and the stand-in server: info, firmware offer, switch hands. */
@RunWith(RobolectricTestRunner::class)
class DeviceManageTest {

    companion object {
        private const val LEFT = "C0:FF:EE:00:00:01"
        private const val RIGHT = "C0:FF:EE:00:00:02"
        /**
         * One server for the class with user mia; setFirmware calls change what it answers for
         * later opens.
         */
        private val server: BackendServer by lazy { BackendServer().start().also { it.addUser("mia", "secret") } }
    }

    /**
     * Only LEFT's patch is kept, since only it is connected and updated.
     */
    private lateinit var patch: StandInPatch
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A getter on the application's BleViewModel, read fresh on each use.
     */
    private val vm get() = (app as FskApplication).bleViewModel.value

    @Before
    fun connectedPatch() = runBlocking {
        BleScanner.scanning.set(false) // a fresh process: no scan left running by an earlier test's screen
        // Called first to clear whatever an earlier test left in the static trackers and popup
        // queue.
        stopScanning()
        shadowOf(app).grantPermissions(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION
        )
        System.setProperty("felix.server", server.baseUrl())
        logIn("mia", "secret")
        val dao = FskDatabase.instance.deviceDao()
        f_2.i(dao.database, DaoTask(dao, 0, Device(LEFT, "FELIX_L01", "f01", 0, 0, null, 0, 0, 0, 0L, true, null)))
        f_2.i(dao.database, DaoTask(dao, 0, Device(RIGHT, "FELIX_R02", "f02", 0, 1, null, 0, 0, 0, 0L, true, null)))
        patch = StandInPatch.inRange("FELIX_L01", LEFT)
        StandInPatch.inRange("FELIX_R02", RIGHT)
        vm.scanDevices(true)
        // Both patches must be among the scan results before LEFT is connected.
        idleUntil { vm.scanResultsFlow.value.size == 2 }
        // Log output from the app is printed to standard out during the tests.
        org.robolectric.shadows.ShadowLog.stream = System.out
        runBlocking { vm.connectDevice(LEFT) }
        // Connection counts as done once LEFT is in ignoredDevices and its device info has
        // arrived.
        idleUntil { LEFT in vm.ignoredDevices.value && vm.deviceInfosFlow.value.containsKey(LEFT) }
    }

    /** Scanning stops; no activity stays on top for the next test (the tracker's state is static). */
    @After
    fun stopScanning() {
        BleViewModel.removeScanObserver(vm)
        LoginActivityChecker.topActivity = WeakReference(null)
        LoginActivityChecker.pendingCount = 0
        PopupQueue.currentPopup = WeakReference(null)
        PopupQueue.pendingPopups.clear()
    }

    private fun open(): DeviceManageActivity {
        // The screen takes the patch through its address extra, always LEFT here.
        val activity = Robolectric.buildActivity(DeviceManageActivity::class.java, Intent().putExtra("address", LEFT)).setup().get()
        idle()
        return activity
    }

    /**
     * Maps each row's a to its b by toString; when two rows give the same key, associate keeps the
     * later one.
     */
    private fun rows(card: com.talvedor.felix.widget.KeyValueCard) = (card.data as List<a7.e_2>).associate { it.a.toString() to it.b.toString() }

    @Test
    fun infoMatchesThePatch() {
        val activity = open()
        val info = rows(activity.binding.deviceInfoCard)
        // The expected serial is SN followed by the address's hex digits without colons.
        assertEquals("SNC0FFEE000001", info[activity.getString(R.string.sn)])
        assertEquals(LEFT, info[activity.getString(R.string.mac_address)])
        // The patch reports 1.1.4, so 1.1.3 below is older and 1.2.0 newer.
        assertEquals("1.1.4", rows(activity.binding.firmwareCard)[activity.getString(R.string.firmware_version)])
        assertEquals("FELIX_L01", rows(activity.binding.statusCard)[activity.getString(R.string.device_name)])
    }

    @Test
    fun newerFirmwareIsOfferedButAnOlderOneOrNoneIsNot() {
        // With no firmware on the server, the card shows no offer and no update starts.
        server.setFirmware(null, null, false)
        val none = open()
        assertNotEquals(none.getString(R.string.has_new_version), none.binding.firmwareCard.itemAction)
        assertTrue(!none.firmwareUpdating)

        server.setFirmware("1.1.3", byteArrayOf(1), false)
        val older = open()
        assertNotEquals(older.getString(R.string.has_new_version), older.binding.firmwareCard.itemAction)
        // The last firmware query carries platform Android and sham false.
        val query = server.received("GET", "/api/devices/firmware/").last().asJsonObject
        assertEquals("Android", query["platform"].asString)
        assertEquals("false", query["sham"].asString)

        server.setFirmware("1.2.0", byteArrayOf(1), false)
        val newer = open()
        assertEquals(newer.getString(R.string.has_new_version), newer.binding.firmwareCard.itemAction)
    }

    /** A Secure DFU zip: the manifest, an init packet (Packet.command.init: fw_version 0x010200, app_size) and the image. */
    private fun firmwareZip(image: ByteArray): ByteArray {
        // Seven bits a byte, low bits first, with 0x80 set on every byte but the last: 10000 gives
        // 0x90 0x4E, since 10000 & 0x7F is 0x10 and 10000 ushr 7 is 78.
        fun varint(v: Int): ByteArray = if (v < 0x80) byteArrayOf(v.toByte()) else byteArrayOf((v or 0x80).toByte()) + varint(v ushr 7)
        // fw_version 0x010200 encodes as 0x80 0x84 0x04; the image size is varint-encoded at the
        // end.
        val init = byteArrayOf(0x08) + varint(0x010200) + byteArrayOf(0x20, 0x00, 0x38) + varint(image.size)
        // The init bytes are wrapped with their length as a varint before them, and app.dat wraps
        // command the same way.
        val command = byteArrayOf(0x08, 0x01, 0x12) + varint(init.size) + init
        val out = java.io.ByteArrayOutputStream()
        // use closes the ZipOutputStream, which finishes the archive before out's bytes are read.
        java.util.zip.ZipOutputStream(out).use { zip ->
            for ((name, bytes) in listOf(
                "manifest.json" to """{"manifest":{"application":{"bin_file":"app.bin","dat_file":"app.dat"}}}""".toByteArray(),
                "app.dat" to byteArrayOf(0x0a) + varint(command.size) + command,
                "app.bin" to image
            )) {
                zip.putNextEntry(java.util.zip.ZipEntry(name))
                zip.write(bytes)
                zip.closeEntry()
            }
        }
        return out.toByteArray()
    }

    @Test
    fun offeredFirmwareIsDownloadedCheckedAndSentOverDfu() {
        // Ten thousand bytes of it * 7, wrapping in toByte, so the image is not all one value.
        val zip = firmwareZip(ByteArray(10000) { (it * 7).toByte() })
        server.setFirmware("1.2.0", zip, false)
        val activity = open()
        // The card's listener is invoked directly, as a click on the offer would.
        activity.binding.firmwareCard.itemListener!!.onClick(activity.binding.firmwareCard)
        idle()
        assertTrue(activity.firmwareUpdating)
        // Completes the pending download and returns how many completed: one, the firmware zip.
        assertEquals(1, StandInDownloads.complete(RuntimeEnvironment.getApplication()))
        idle()
        // The popup's continue button hands the checked zip to the DFU service.
        shadowOf(app).latestPopupWindow.contentView!!.findViewById<android.view.View>(R.id.btn_continue)!!.performClick()
        idle()
        val service = shadowOf(app).nextStartedService
        assertEquals(com.talvedor.felix.dfu.DfuService::class.java.name, service.component!!.className)
        assertEquals(LEFT, service.getStringExtra(no.nordicsemi.android.dfu.DfuBaseService.EXTRA_DEVICE_ADDRESS))
        val uri = service.getParcelableExtra<android.net.Uri>(no.nordicsemi.android.dfu.DfuBaseService.EXTRA_FILE_URI)!!
        // The file given to the service must equal the server's zip byte for byte.
        assertTrue(app.contentResolver.openInputStream(uri)!!.use { it.readBytes() }.contentEquals(zip))
        val popup = shadowOf(app).latestPopupWindow.contentView!!
        assertTrue(popup.findViewById<android.view.View>(R.id.group_progress) != null)

        // The DFU library's service sends the zip to the patch's bootloader, which resets into the new version.
        Robolectric.buildService(com.talvedor.felix.dfu.DfuService::class.java, service).create().startCommand(0, 1)
        idleUntil { popup.findViewById<android.view.View>(R.id.group_finish)!!.visibility == android.view.View.VISIBLE }
        // The patch now holds version bytes 1, 2, 0, the bytes of 0x010200 from the init packet.
        assertTrue(patch.firmware.contentEquals(byteArrayOf(1, 2, 0)))
        // After its reset the patch reports 1.2.0 through the view model.
        idleUntil { vm.deviceInfosFlow.value[LEFT]?.firmwareVersion == "1.2.0" }
    }

    @Test
    fun switchHandsNeedsThePasswordAndSwapsBothPatches() = runBlocking {
        val activity = open()
        activity.binding.btnSwitchHands.performClick()
        idle()
        enterPassword("1234")
        // A wrong password shows passwd_error and swaps nothing.
        assertEquals(activity.getString(R.string.passwd_error), ShadowToast.getTextOfLatestToast())
        activity.binding.btnSwitchHands.performClick()
        idle()
        enterPassword("PASSWORD_PLACEHOLDER")
        // After the password, a further popup must be confirmed before the swap starts.
        shadowOf(app).latestPopupWindow.contentView!!.findViewById<android.view.View>(R.id.btn_confirm)!!.performClick()
        val dao = FskDatabase.instance.deviceDao()
        // handBind turning true on LEFT's row marks the swap as written.
        idleUntil { runBlocking { dao.findByAddress(LEFT).single().handBind } == true }
        assertEquals(1, dao.findByAddress(LEFT).single().hand)
        // The hands are exchanged: LEFT now 1, RIGHT 0.
        assertEquals(0, dao.findByAddress(RIGHT).single().hand)
    }
}
