/*
 * Collapses the see-more text by emitting false into expandedState.
 */
package app.popup

import com.talvedor.felix.widget.SeeMoreTextView

suspend fun seeMoreCollapseJob(view: SeeMoreTextView) {
    view.expandedState.emit(false)
}
