/*
 * Passes the activity's connection events to a DeviceManageCollector while collecting.
 */
package app.flow

import com.talvedor.felix.ui.DeviceManageActivity

suspend fun deviceManageTask(activity: DeviceManageActivity) {
    activity.lazyInfo.connectionEvents.collect(app.flow.DeviceManageCollector(activity, 1))
}
