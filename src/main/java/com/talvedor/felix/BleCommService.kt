package com.talvedor.felix

import android.app.Notification
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import app.ble.service.delayedRetry
import kotlinx.coroutines.launch
import app.ble.BleScanner
import app.ble.BleViewModel
import app.ble.service.BluetoothStateCollector
import app.ble.service.ImuStreamCollector
import app.ble.service.ServiceLazyInit
import app.ble.service.observeBondState
import app.ble.service.observeConnectState
import app.ble.service.observeLinkState
import app.service.ServiceRef
import java.util.Timer
import java.util.concurrent.ConcurrentHashMap

/**
 * The foreground service that keeps the patches' links while the app is in the background. It
 * shares the app-scoped BleViewModel and runs the per-patch timers of app.ble.service.
 */
class BleCommService : LifecycleService() {

    val viewModel: BleViewModel by lazy { ServiceLazyInit(this, 0).invoke() as BleViewModel }

    // Per-patch timers (inertial upload, state query, RSSI read), keyed by address.
    val blobTimers = ConcurrentHashMap<String, Timer>()
    val stateQueryTimers = ConcurrentHashMap<String, Timer>()
    val rssiTimers = ConcurrentHashMap<String, Timer>()
    val pending: MutableSet<String> = ConcurrentHashMap.newKeySet()
    val listeners: MutableSet<String> = ConcurrentHashMap.newKeySet()

    override fun onCreate() {
        super.onCreate()
        startForeground(NOTIFICATION_ID, ServiceLazyInit(this, 1).invoke() as Notification)
        BleScanner.backgroundCallback = ServiceRef(this)
        // The app's update check (settings), a while after the service starts.
        lifecycleScope.launch { delayedRetry(this, this@BleCommService) }
        // The server's unread notifications, shown as the daily summary.
        lifecycleScope.launch { app.ble.service.httpRequestWithRetry(this@BleCommService) }
        // The service's flow observers: motion stream, Bluetooth on / off, per-patch timers, faults.
        lifecycleScope.launch(block = ImuStreamCollector(this))
        lifecycleScope.launch(block = BluetoothStateCollector(this))
        lifecycleScope.launch { observeLinkState(this@BleCommService) }
        lifecycleScope.launch { observeBondState(this@BleCommService) }
        lifecycleScope.launch { observeConnectState(this@BleCommService) }
        // The saved patches a scan finds are connected again.
        lifecycleScope.launch { app.ble.service.observeMtuState(this@BleCommService) }
        // Each connected patch is checked for newer firmware, which is downloaded and offered.
        lifecycleScope.launch { app.ble.service.observeScanState(this@BleCommService) }
    }

    /** Scans for the saved patches (the scan results then connect them). */
    fun autoScanConnect() = viewModel.scanDevices(false)

    override fun onDestroy() {
        BleScanner.backgroundCallback = null
        BleViewModel.removeScanObserver(viewModel)
        super.onDestroy()
    }

    companion object {
        private const val NOTIFICATION_ID = 1001

        @JvmStatic
        fun start(context: Context) {
            ContextCompat.startForegroundService(context, Intent(context, BleCommService::class.java))
        }
    }
}
