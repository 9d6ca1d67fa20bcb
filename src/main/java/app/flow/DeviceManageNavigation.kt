package app.flow

import android.os.Bundle
import com.talvedor.felix.R
import com.talvedor.felix.ui.DeviceAddActivity
import com.talvedor.felix.ui.DeviceManageActivity

/**
 * Opens the device-add screen at the calibration destination for this activity's device address.
 */
class DeviceManageNavigation(private val activity: DeviceManageActivity) {

    suspend operator fun invoke() {
        val navigator = DeviceAddActivity

        val bundle = Bundle()
        bundle.putString("deviceAddress", activity.address)
        bundle.putBoolean("isLeftHand",DeviceManageActivity.requestBasePermissions(activity) == 0)
        bundle.putBoolean("popBack", false)

        navigator.startDeviceAdd(activity, true,R.id.action_calibration,bundle,true)
    }
}
