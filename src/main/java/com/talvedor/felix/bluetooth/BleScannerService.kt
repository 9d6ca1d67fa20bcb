/*
 * Receives batched scan results that arrive as a service start, passes them to the app-wide
 * BleViewModel, and stops itself after each delivery.
 */
package com.talvedor.felix.bluetooth

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.talvedor.felix.FskApplication
import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat
import no.nordicsemi.android.support.v18.scanner.ScanResult

/** Receives the results of the PendingIntent scan ("BLE_SCAN_ACTION") and hands them to the BleViewModel. */
class BleScannerService : Service() {

    /**
     * The service is only started, never bound, so binding is refused.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Starts with any other action pass nothing on, but they still reach stopSelf below.
        if (intent?.action == "BLE_SCAN_ACTION") {
            @Suppress("DEPRECATION")
            val results = intent.getParcelableArrayListExtra<ScanResult>(BluetoothLeScannerCompat.EXTRA_LIST_SCAN_RESULT)
            // A start without a result list forwards nothing.
            if (results != null) {
                (application as FskApplication).bleViewModel.value.onScanResults(results)
            }
        }
        // stopSelf(startId) stops the service only if no newer start has arrived, so a later
        // delivery is not cut off.
        stopSelf(startId)
        // If the service is killed, the system does not recreate it.
        return START_NOT_STICKY
    }
}
