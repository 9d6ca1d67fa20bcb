package app.base

import app.log.LogHolder
import app.popup.RemindPopup
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The Bluetooth-off reminder's job (BluetoothClosedCheck launches it): dismisses it once Bluetooth is on. */
class BluetoothClosedJob(private val owner: BaseActivity, private val popup: RemindPopup, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        LogHolder.collectFlow(owner.lazyInfo.bluetoothEnabledFlow, PopupDismissContinuation(popup, null))
}
