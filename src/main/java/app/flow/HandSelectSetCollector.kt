/*
 * Collects the view model's hand-set flow into a HandSelectSetConsumer built with 1.
 */
package app.flow

import com.talvedor.felix.ui.HandSelectFragment

suspend fun handSelectSetCollector(fragment: HandSelectFragment) {
    fragment.viewModel.handSetFlow.collect(
        HandSelectSetConsumer(fragment, 1),
    )
}
