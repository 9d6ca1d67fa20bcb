/*
 * Reports a failed firmware update for the popup's device address as a DFU-failure event, with the
 * error code and message joined into one detail string.
 */
package app.firmware.dfu

import app.device.DeviceHelper
import com.talvedor.felix.bean.DeviceEvent
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** A failed firmware update reported as the patch's event (DfuProgressPopup.showError launches it). */
internal class DfuFailReporter(
    private val popup: DfuProgressPopup,
    private val errorType: Int,
    private val errorMessage: String?,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null message shows up as the text null in the detail string.
        val detail = "code=$errorType, message=$errorMessage"
        DeviceHelper.reportEvent(popup.address, DeviceEvent.DEV_DFU_FAIL, detail)
    }
}
