/*
 * Runs one closed-loop stimulation step for a fixed sensor sample by sending it down the
 * executor's V1 or V2 request path.
 */
package app.stimulation

import app.ble.service.BleServiceConfig
import com.talvedor.felix.bean.Accelerometer
import com.talvedor.felix.bean.Gyroscope

/**
 * 闭环调度器，根据协议版本选择执行器
 */
class ClosedLoopDispatcher(
    private val executorHolder: ClosedLoopExecutorHolder,
    private val sensorData: Pair<Accelerometer, Gyroscope>
) {
    suspend fun dispatch() {
        val executor = executorHolder.closedLoopExecutor
        // The flag is read on every call, so changing it affects the next dispatch.
        if (BleServiceConfig.USE_CLOSED_LOOP_V2) {
            executor.runClosedLoopV2(sensorData)
        } else {
            executor.runClosedLoopV1(sensorData)
        }
    }
}
