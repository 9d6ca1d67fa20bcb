/*
 * Works like the cards-flow collector but reads the collector flow, building the same
 * DeviceShameUpdater with 1 instead of 0.
 */
package app.flow

import com.talvedor.felix.ui.MainActivity
import com.talvedor.felix.widget.DeviceCard

suspend fun mainActivityCollectorFlowCollector(activity: MainActivity, cards: Array<DeviceCard>) {
    activity.viewModel.collectorFlow.collect(
        DeviceShameUpdater(
            activity,
            cards,
            1,
        ),
    )
}
