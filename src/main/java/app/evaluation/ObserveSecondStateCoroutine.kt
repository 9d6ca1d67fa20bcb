/*
 * Collects the view model's secondState into an EvaluationStateCollector built from this activity
 * and 1.
 */
package app.evaluation

import com.talvedor.felix.evaluation.EvaluationActivity

suspend fun observeSecondStateCoroutine(activity: EvaluationActivity) {
    activity.viewModel.secondState.collect(
        EvaluationStateCollector(
            activity,
            1
        )
    )
}
