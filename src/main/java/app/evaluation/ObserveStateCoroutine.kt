/*
 * Collects the view model's firstState into an EvaluationStateCollector built from this activity
 * and 0.
 */
package app.evaluation

import com.talvedor.felix.evaluation.EvaluationActivity

suspend fun observeStateCoroutine(activity: EvaluationActivity) {
    activity.viewModel.firstState.collect(
        EvaluationStateCollector(
            activity,
            0
        )
    )
}
