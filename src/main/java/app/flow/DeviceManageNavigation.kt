/*
 * A coroutine block that opens the device-add flow at the calibration destination, with the device
 * address, a hand flag and popBack set to false in the bundle.
 */
package app.flow

import android.os.Bundle
import com.talvedor.felix.R
import com.talvedor.felix.ui.DeviceManageActivity

class DeviceManageNavigation(private val activity: DeviceManageActivity) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** The shape DeviceActionHandler launches it in. */
    constructor(activity: DeviceManageActivity, completion: kotlin.coroutines.Continuation<*>?) : this(activity)

    /**
     * The scope is ignored, and the steps are the same as the plain invoke.
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = invoke()

    suspend operator fun invoke() {
        val bundle = Bundle()
        bundle.putString("deviceAddress", activity.address)
        // isLeftHand is true only when requestBasePermissions returns 0.
        bundle.putBoolean("isLeftHand",DeviceManageActivity.requestBasePermissions(activity) == 0)
        bundle.putBoolean("popBack", false)

        app.evaluation.Navigator.startDeviceAdd(activity, true,R.id.action_calibration,bundle,true)
    }
}
