/*
 * Passes the view model's connected devices and a PulseDeviceWatcher's invoke, as a callback, to
 * n8.u_2.d.
 */
package app.flow

import com.talvedor.felix.ui.PulseParamActivity
import kotlinx.coroutines.CoroutineScope as s_2

class PulseParamLoader(private val activity: PulseParamActivity) {

    suspend operator fun s_2.invoke() {
        n8.u_2.d(
            activity.getViewModel().connectedDevices,
            PulseDeviceWatcher(activity)::invoke
        )
    }
}
