/*
 * Reacts to each commit result the evaluation view model emits. A failure logs a warning, hides
 * the loading popup, and then either closes the activity or shows the error. A success hides the
 * popup, shows a confirmation and finishes the activity. Other statuses are ignored.
 */
package app.evaluation

import app.diag.LogLevel
import app.flow.LoginStatus as EvaluationStatus
import app.log.LogHolder
import app.util.CoroutineUtils
import com.talvedor.felix.R
import com.talvedor.felix.evaluation.EvaluationActivity
import kotlinx.coroutines.flow.FlowCollector

class CommitResultCollector(
    val activity: EvaluationActivity,
) : FlowCollector<ViewModelResult> {

    /**
     * Emit only forwards to handleCommitResult, so both paths behave the same.
     */
    override suspend fun emit(value: ViewModelResult) =
        handleCommitResult(value)

    suspend fun handleCommitResult(result: ViewModelResult) {
        when (result.status) {
            EvaluationStatus.FAIL -> {
                val errorMessage = result.message
                val logMessage = "Commit evaluation result failed: $errorMessage"
                LogHolder.logger?.log(LogLevel.WARN, "EvaluationActivity", logMessage, true)
                activity.loadingPopup.dismiss()

                // Only the exact message "450" finishes the activity, with no text shown; any
                // other message is put into commit_fail and shown.
                if (errorMessage == "450") {
                    activity.finish()
                } else {
                    CoroutineUtils.showMessage(activity.getString(
                        R.string.commit_fail,
                        errorMessage,
                    ),
                        activity)
                }
            }

            EvaluationStatus.SUCCESS -> {
                com.bumptech.glide.d_2.y("EvaluationActivity", "Commit evaluation result success")
                // The loading popup is dismissed on both outcomes, before any message appears.
                activity.loadingPopup.dismiss()

                CoroutineUtils.showMessageRes(R.string.commit_success, activity)

                com.bumptech.glide.d_2.k(300L)
                activity.finish()
            }

            else -> {}
        }
    }
}
