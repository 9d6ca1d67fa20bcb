/*
 * Feeds each value of the view model's stream to a PulseParamStateCollector, suspending while
 * collection runs.
 */
package app.flow

import com.talvedor.felix.ui.PulseParamActivity

class PulseParamCoroutine(private val activity: PulseParamActivity) {
    suspend operator fun invoke() {
        activity.getViewModel().stream.collect(PulseParamStateCollector(activity, 0))
    }
}
