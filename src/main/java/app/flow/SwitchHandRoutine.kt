/*
 * Moves the current device to the other hand: picks the target hand, pushes any other device
 * already there to the opposite side, writes the new hand and a flag for this address, then starts
 * a SwitchHandJob and shows a toast naming the new hand. Each write hands repository.db and a
 * DeviceIntUpdate or DeviceFlagUpdate to f_2.i.
 */
package app.flow

import androidx.lifecycle.viewModelScope
import app.device2.Device
import app.device2.DeviceDao
import app.device2.DeviceFlagUpdate
import app.device2.DeviceIntUpdate
import app.device2.ResultUtils
import app.popup.SwitchHandsPopup
import app.util.CoroutineUtils
import com.bumptech.glide.f_2
import com.talvedor.felix.R
import com.talvedor.felix.ui.DeviceManageActivity
import kotlinx.coroutines.launch

class SwitchHandRoutine(
    var activity: DeviceManageActivity,
    private var device: Device?,
    var repository: DeviceDao,
    var dialog: SwitchHandsPopup
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** The shape DeviceManageClickListener launches it in. */
    constructor(activity: DeviceManageActivity, device: Device?, repository: DeviceDao, dialog: SwitchHandsPopup,
        completion: kotlin.coroutines.Continuation<*>?) : this(activity, device, repository, dialog)

    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = run()

    suspend fun run() {
        val hand = device?.hand
        // Hand 0 maps to 1; hand 1, a null device or any other value maps to 0.
        val swapTo = if (hand == 0) 1 else 0

        // Every other device already on the target hand moves to the opposite hand
        repository.getDevicesByHand(swapTo).forEach { dev ->
                if (dev.address != activity.address) {
                    // Gets the opposite of swapTo, so a target of 1 sends these devices to 0.
                    f_2.i(repository.db, DeviceIntUpdate(repository, if (swapTo == 0) 1 else 0, dev.address))
                }
        }

        val address = activity.address
        f_2.i(repository.db, DeviceIntUpdate(repository, swapTo, address))
        f_2.i(repository.db, DeviceFlagUpdate(repository, true, address, 1))

        val viewModel = activity.state()
        // Launched in the view model's scope and not awaited, so the toast follows at once.
        viewModel.viewModelScope.launch { SwitchHandJob(address, viewModel, swapTo).run() }

        val handLabel = ResultUtils.handLabel(swapTo, false)
        val msg = dialog.context.getString(R.string.switch_hand_result, handLabel)

        CoroutineUtils.showToast(msg, activity)
    }
}
