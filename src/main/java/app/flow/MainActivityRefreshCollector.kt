/*
 * Runs MainCardsRefresher on each map from the refresh flow. collectLatest cancels a refresh that
 * is still running when a newer map is emitted.
 */
package app.flow

import com.talvedor.felix.ui.MainActivity
import com.talvedor.felix.widget.DeviceCard
import kotlinx.coroutines.flow.collectLatest

suspend fun mainActivityRefreshCollector(activity: MainActivity, cards: Array<DeviceCard>) {
    activity.viewModel.refreshFlow.collectLatest(
        MainCardsRefresher(
            activity,
            cards,
            null,
        ) as suspend (Map<String, *>) -> Unit,
    )
}
