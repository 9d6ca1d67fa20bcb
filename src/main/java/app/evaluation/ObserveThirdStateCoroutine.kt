/*
 * Collects the view model's thirdState into an EvaluationStateCollector built from this activity
 * and 2.
 */
package app.evaluation

import com.talvedor.felix.evaluation.EvaluationActivity

suspend fun observeThirdStateCoroutine(activity: EvaluationActivity) {
    activity.viewModel.thirdState.collect(
        EvaluationStateCollector(
            activity,
            2
        )
    )
}
