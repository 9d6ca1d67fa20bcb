/*
 * Checks a set of connected addresses and finishes the pulse parameter activity when its device
 * address is absent. Before finishing, it passes a device-disconnected message to m2.f_2.M.
 */
package app.flow

import com.bumptech.glide.d_2
import com.talvedor.felix.R
import com.talvedor.felix.ui.PulseParamActivity

class PulseDeviceWatcher(private val activity: PulseParamActivity) {

    suspend operator fun invoke(connected: Set<String>) {
        if (activity.getPulseParams().deviceAddress !in connected) {
            m2.f_2.M(
                activity.getString(R.string.device_disconnected, activity.getPulseParams().deviceAddress),
                null
            )
            d_2.k(100L)
            activity.finish()
        }
    }
}
