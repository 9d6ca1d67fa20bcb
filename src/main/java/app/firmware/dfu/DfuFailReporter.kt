package app.firmware.dfu

import app.device.DeviceHelper
import com.talvedor.felix.bean.DeviceEvent

internal object DfuFailReporter {
    suspend fun report(
        popup: DfuProgressPopup,
        errorType: Int,
        errorMessage: String?
    ) {
        // A null message is written as "null", for example "code=4, message=null".
        val detail = "code=$errorType, message=$errorMessage"
        DeviceHelper.reportEvent(popup.address, DeviceEvent.DEV_DFU_FAIL, detail)
    }
}
