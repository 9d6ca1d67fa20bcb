/*
 * Toggles the view by emitting the opposite of the current expandedState value.
 */
package app.popup

import com.talvedor.felix.widget.SeeMoreTextView

suspend fun seeMoreToggleJob(view: SeeMoreTextView) {
    val newState = !view.expandedState.value
    view.expandedState.emit(newState)
}
