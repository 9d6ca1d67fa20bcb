/*
 * After a 12-second wait, asks the system to turn Bluetooth off, but only if the view model has no
 * connected addresses and no scan results.
 */
package app.ble

import android.content.Intent
import app.context.AppContext
import kotlinx.coroutines.delay

class BluetoothDisabler(
    private val viewModel: BleViewModel
) {
    suspend fun run() {
        delay(12_000)
        if (viewModel.connectedAddresses.value.isEmpty() &&
            viewModel.scanResults.value.isEmpty()
        ) {
            val context = AppContext.get()
            // NEW_TASK lets the activity start from a context that is not an Activity.
            val disableIntent = Intent("android.bluetooth.adapter.action.REQUEST_DISABLE")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(disableIntent)
        }
    }
}
