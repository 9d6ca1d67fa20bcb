/*
 * Collects the view model's cards flow into a DeviceShameUpdater for the given cards. It passes 0
 * where the collector-flow version passes 1.
 */
package app.flow

import com.talvedor.felix.ui.MainActivity
import com.talvedor.felix.widget.DeviceCard

suspend fun mainActivityCardsCollector(activity: MainActivity, cards: Array<DeviceCard>) {
    activity.viewModel.cardsFlow.collect(
        DeviceShameUpdater(
            activity,
            cards,
            0,
        ),
    )
}
