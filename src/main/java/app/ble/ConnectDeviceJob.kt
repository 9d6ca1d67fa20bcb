/*
 * Starts a GATT connection to one address unless it is already connected. While holding the view
 * model's scanFlag lock, it adds the address to readyAddresses. If retryCounts already holds a
 * callback for the address, it replaces the address's reconnect job with a ConnectTimeoutCloser.
 * Otherwise it stores a new BleGattCallback, resolves the device, calls connectGatt and registers
 * the returned gatt with bleConnection.
 */
package app.ble

import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothManager
import android.content.Context
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.d_2
import common.toDebugString
import app.context.AppContext
import app.log.LogHolder
import kotlinx.coroutines.launch
import app.diag.LogLevel

public class ConnectDeviceJob(
    private val viewModel: BleViewModel,
    private val targetAddress: String,
) {
    public suspend fun run() {
        // The lock covers the whole body and is released in the finally block, so the early
        // returns also unlock it.
        viewModel.scanFlag.lock()
        try {
            // An address that is already connected exits here without being marked ready and
            // without creating a callback.
            if (viewModel.connectedAddresses.value.contains(targetAddress)) {
                return
            }
            viewModel.readyAddresses.emit(viewModel.readyAddresses.value + targetAddress)

            // An existing callback entry means no second connectGatt call is made. The pending
            // reconnect job for the address is cancelled and replaced in reconnectJobs.
            if (viewModel.retryCounts.containsKey(targetAddress)) {
                LogHolder.logger?.log(
                    LogLevel.DEBUG,
                    "BleViewModel",
                    "Wait for auto connect to $targetAddress",
                    false
                )
                viewModel.cancelReconnectJob(targetAddress)
                viewModel.reconnectJobs[targetAddress] =
                    viewModel.viewModelScope.launch { ConnectTimeoutCloser(viewModel, targetAddress).run() }
                return
            }

            if (!viewModel.retryCounts.containsKey(targetAddress)) {
                viewModel.retryCounts[targetAddress] = BleGattCallback(targetAddress, viewModel)
            }

            // The entry is stored just above when missing, so the non-null assertion holds.
            val callback = viewModel.retryCounts[targetAddress]!!
            d_2.y(
                "BleViewModel",
                "Connect to device $targetAddress with callback ${toDebugString(callback)}"
            )

            // Scan results are tried first; otherwise the adapter builds the device from the
            // address alone, with no scan needed.
            val targetDevice = viewModel.findScanResult(targetAddress)?.device
                ?: run {
                    val systemService =
                        AppContext.get().getSystemService(Context.BLUETOOTH_SERVICE)
                    (systemService as BluetoothManager).adapter
                        .getRemoteDevice(targetAddress)
                }

            // autoConnect is true. The cast requires the stored callback to be a
            // BluetoothGattCallback.
            val gatt = targetDevice.connectGatt(
                AppContext.get(), true, callback as BluetoothGattCallback
            )
            // On a null gatt the callback stays in retryCounts, so the next run for this address
            // takes the wait path above.
            if (gatt != null) {
                viewModel.bleConnection.setGatt(targetAddress, gatt, false)
            }
        } finally {
            viewModel.scanFlag.unlock()
        }
    }
}
