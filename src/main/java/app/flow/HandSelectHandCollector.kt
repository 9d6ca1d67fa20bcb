/*
 * Runs HandSelectResetAction on each hand set. collectLatest cancels an unfinished run when a
 * newer set arrives.
 */
package app.flow

import com.talvedor.felix.ui.HandSelectFragment
import kotlinx.coroutines.flow.collectLatest

suspend fun handSelectHandCollector(fragment: HandSelectFragment) {
    fragment.viewModel.handFlow.collectLatest(HandSelectResetAction(fragment, null) as suspend (Set<String>) -> Unit)
}
