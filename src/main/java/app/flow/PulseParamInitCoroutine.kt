/*
 * Collects stimParamsStream into a PulseParamStateCollector built with this activity and 1.
 */
package app.flow

import com.talvedor.felix.ui.PulseParamActivity

suspend fun PulseParamActivity.initPulseParams() {
    getViewModel().stimParamsStream.collect(PulseParamStateCollector(this, 1))
}
