/*
 * Queues the post-stimulation survey popup once no reported device is stimulating, after
 * early-return checks on the state map, window visibility and checkAssPost.
 */
package app.base

import android.view.View
import app.evaluation.GotoSurveyPopup
import app.evaluation.SurveyType
import com.talvedor.felix.bean.DeviceState

/**
 * Checks whether to show assessment, and shows assessment popup after stim completion
 */
internal suspend fun ConnectionManager.checkPostStimPopup(deviceStates: Map<*, DeviceState>) {
    // This check is needed because none on an empty map is true and would otherwise show the
    // popup.
    if (deviceStates.isEmpty()) return
    if (window.decorView.visibility != View.VISIBLE) return
    if (!checkAssPost()) return
    if (deviceStates.values.none { it.isInStimulation }) {
        "BaseActivity".d { "Show post-stim survey remind popup" }
        GotoSurveyPopup(this, SurveyType.POST_STIM, finishOnDismiss = false).enqueue(true)
    }
}
