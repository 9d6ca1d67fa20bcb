package app.base

import kotlinx.coroutines.flow.collectLatest

/**
 * Show popup once no device is in stimulation
 */
internal suspend fun ConnectionManager.observeReminderFlow() {
    // collectLatest cancels a check still suspended, for example in checkAssPost, when device
    // states change.
    lazyInfo.deviceStates.collectLatest { checkPostStimPopup(it) }
}
