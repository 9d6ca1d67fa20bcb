/*
 * Collects the view model's selectState into a SelectStore built from the given ref, 1 and this
 * activity.
 */
package app.evaluation

import app.flow2.SelectStore
import com.talvedor.felix.evaluation.EvaluationActivity

suspend fun observeStateWithIdCoroutine(activity: EvaluationActivity, ref: l7.m_2) {
    activity.viewModel.selectState.collect(
        SelectStore(
            ref,
            1,
            activity
        )
    )
}
