/*
 * Passes the device view model's connected devices and a KeyLevel built on the fragment to
 * n8.u_2.d.
 */
package app.flow

import com.talvedor.felix.ui.HandSelectFragment
import kotlinx.coroutines.CoroutineScope as s_2

class HandSelectLoader(private val fragment: HandSelectFragment) {

    suspend operator fun s_2.invoke() {
        n8.u_2.d(
            fragment.getDeviceViewModel().connectedDevices,
            KeyLevel(fragment)
        )
    }
}
