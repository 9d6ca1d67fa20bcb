/*
 * Moves the shared index one step back or forward within the options' bounds, then publishes the
 * new index and the option at it.
 */
package app.evaluation

import com.talvedor.felix.bean.EvaluationOption
import app.flow.LoginStatus

internal class OptionIndexStepper(
    private val service: ConnectionManager,
    private val previous: Boolean,
    private val options: Array<EvaluationOption>,
) {

    suspend operator fun invoke() {
        service.indexState.getValue().let {
            var i = it
            // With 5 options, index 4 stepping forward stays 4 and index 0 stepping back stays 0.
            if (previous && i > 0) i--
            if (previous.not() && i < options.size - 1) i++
            service.indexState.send(i)
            service.selectedOption.send(ViewModelResult(LoginStatus.SUCCESS, options[i]))
        }
    }
}
