/*
 * Hands the time left until the next day to a helper, then dismisses the popup.
 */
package app.evaluation

import app.time.TimeUtils

suspend fun autoDismissCoroutine(popup: GotoSurveyPopup) {
    com.bumptech.glide.d_2.k(TimeUtils.millisUntilNextDay())
    popup.onDismissed()
    com.bumptech.glide.d_2.y("GotoSurveyPopup", "Auto dismiss on next day")
}
