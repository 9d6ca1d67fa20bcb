/*
 * Passes each settings UI state to settingsStateCoroutine. collectLatest cancels handling of an
 * older state when a newer one arrives.
 */
package app.flow

import com.talvedor.felix.ui.SettingsActivity
import kotlinx.coroutines.flow.collectLatest

internal suspend fun settingsObserveCoroutine(activity: SettingsActivity) {
    activity.viewModel.uiState.collectLatest { settingsStateCoroutine(activity, it) }
}
