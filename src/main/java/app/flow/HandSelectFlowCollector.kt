package app.flow

import com.talvedor.felix.ui.HandSelectFragment

/**
 * Returns only if handSelectFlow completes or the calling coroutine is cancelled.
 */
internal suspend fun handSelectFlowCollector(fragment: HandSelectFragment) {
    val setFlow = fragment.viewModel.handSelectFlow

    // Collection never completes
    setFlow.collect(HandSelectCollector(fragment, arrayOf(fragment.binding.leftSelector, fragment.binding.rightSelector)))
}
