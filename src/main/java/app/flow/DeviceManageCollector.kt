/*
 * Collects the activity's state flow into a DeviceManageCollector built with 2.
 */
package app.flow

import com.talvedor.felix.ui.DeviceManageActivity

suspend fun deviceManageCollector(activity: DeviceManageActivity) {
    activity.state.flow.collect(DeviceManageCollector(activity, 2))
}
