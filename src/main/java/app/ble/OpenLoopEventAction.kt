/*
 * Maps isBegin to the open-loop begin or end event and passes it to DeviceHelper.
 */
package app.ble

import app.device.DeviceHelper
import com.talvedor.felix.bean.DeviceEvent

suspend fun openLoopEventAction(address: String, isBegin: Boolean) {
    val event = if (isBegin) DeviceEvent.DEV_OPEN_LOOP_BEGIN else DeviceEvent.DEV_OPEN_LOOP_END;
    DeviceHelper.handleDeviceEvent(address, event)
}
