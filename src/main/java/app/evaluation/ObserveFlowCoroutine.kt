/*
 * Sends each commit result from the view model to CommitResultCollector.
 */
package app.evaluation

import com.talvedor.felix.evaluation.EvaluationActivity

suspend fun observeFlowCoroutine(activity: EvaluationActivity) {
    activity.viewModel.commitResult.collect(CommitResultCollector(activity))
}
