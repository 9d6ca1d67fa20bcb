/*
 * Passes each expandedState value to onExpandedChanged, cancelling unfinished handling when a
 * newer value arrives.
 */
package app.popup

import com.talvedor.felix.widget.SeeMoreTextView
import kotlinx.coroutines.flow.collectLatest

suspend fun seeMoreCollectJob(view: SeeMoreTextView) {
    view.expandedState.collectLatest {
        view.onExpandedChanged(it)
    }
}
