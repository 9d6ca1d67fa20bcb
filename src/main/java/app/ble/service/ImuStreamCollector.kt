/*
 * Collects the view model's IMU streams into a type 0 handler, which buffers samples per device.
 */
package app.ble.service

import com.talvedor.felix.BleCommService
import kotlinx.coroutines.CoroutineScope

/**
 * 惯性数据流收集类
 */
class ImuStreamCollector(private val mThis: BleCommService) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        mThis.viewModel.imuStreams.collect(BleCommEventHandler(mThis, 0))
    }
}
