/*
 * Looks up stored settings for the activity's address and shows a hand-switch popup for the first
 * match, wiring its confirm action to a DeviceManageClickListener; invoke lets it run as a
 * coroutine block.
 */
package app.flow

import app.popup.SwitchHandsPopup
import com.talvedor.felix.repository.local.FskDatabase
import com.talvedor.felix.ui.DeviceManageActivity

class ShowFirstDeviceRoutine(var activity: DeviceManageActivity) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** The shape DeviceActionHandler launches it in. */
    constructor(activity: DeviceManageActivity, completion: kotlin.coroutines.Continuation<*>?) : this(activity)

    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = run()

    suspend fun run() {
        val dao = FskDatabase.instance.stimSettingsDao()

        val settings = dao.getDevicesByAddress(activity.address)

        val device = settings.getOrNull(0)

        // The flag is true only when a match exists and its hand equals 0, so an empty result
        // gives false.
        val popup = SwitchHandsPopup(activity, device?.hand?.equals(0) ?: false)

        popup.confirmListener = DeviceManageClickListener(activity, device, dao, popup)
        popup.show()
    }
}
