/*
 * Collects the view model's Bluetooth-enabled flow, passing each on/off value to a type 1 handler.
 */
package app.ble.service

import com.talvedor.felix.BleCommService
import kotlinx.coroutines.CoroutineScope

/**
 * 蓝牙状态监听类
 */
class BluetoothStateCollector(private val mThis: BleCommService) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        mThis.viewModel.bluetoothEnabledFlow.collect(BleCommEventHandler(mThis, 1))
    }
}
