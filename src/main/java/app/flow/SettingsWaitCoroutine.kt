/*
 * Feeds the activity view model's settings into a SettingsCollector and suspends while collection
 * runs.
 */
package app.flow

import com.talvedor.felix.ui.SettingsActivity

suspend fun waitForSettings(activity: SettingsActivity) {
    val viewModel = activity.viewModel
    viewModel.settings.collect(SettingsCollector(activity, 1))
}
