/*
 * Sends device updates from the activity to a DeviceListCollector built over the given cards and
 * layouts.
 */
package app.flow

import com.talvedor.felix.ui.MainActivity
import com.talvedor.felix.widget.DeviceCard
import com.lihang.ShadowLayout

suspend fun shadowCardUpdater(
    activity: MainActivity,
    cards: Array<DeviceCard>,
    layouts: Array<ShadowLayout>,
) {
    activity.lazyInfo.deviceUpdates.collect(DeviceListCollector(cards, activity, layouts))
}
