package app.flow

import com.talvedor.felix.ui.HandSelectFragment

/**
 * Returns only if deviceFlow completes or the calling coroutine is cancelled.
 */
internal suspend fun handSelectFlowCollector(fragment: HandSelectFragment) {
    val setFlow = fragment.viewModel.deviceFlow

    // Collection never completes
    setFlow.collect(HandSelectCollector(fragment, 0))
}
