package app.base

import app.popup.RemindPopup
import kotlinx.coroutines.flow.collectLatest

/**
 * Passes the survey state to the remind popup
 */
internal suspend fun ConnectionManager.observeSurveyStateFlow(popup: RemindPopup) {
    // collectLatest drops an unfinished onSurveyState call once a newer survey state arrives.
    lazyInfo.surveyState.collectLatest { popup.onSurveyState(it) }
}
