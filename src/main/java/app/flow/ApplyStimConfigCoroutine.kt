package app.flow

import app.ble.BleViewModel
import app.command.CommandBuilder
import com.talvedor.felix.FskApplication
import com.talvedor.felix.bean.PulseStoConfig
import com.talvedor.felix.bean.StimParameters
import com.talvedor.felix.ui.PulseParamActivity
import kotlinx.coroutines.CoroutineScope

/**
 * The pulse-parameter screen's save, sent to the patch at address: the stochastic config (0x1D and
 * its five flags) and, when the parameters are in force, the pulse parameters (0x13), which the
 * view model also keeps to send again after a reconnect.
 */
class ApplyStimConfigCoroutine(
    private val activity: PulseParamActivity,
    private val address: String,
    private val enabled: Boolean,
    private val config: PulseStoConfig,
    private val parameters: StimParameters,
) : suspend (CoroutineScope) -> Unit {
    /** The shape PulseParamClickListener launches it in. */
    constructor(
        activity: PulseParamActivity, address: String, enabled: Boolean, config: PulseStoConfig, parameters: StimParameters,
        completion: kotlin.coroutines.Continuation<*>?,
    ) : this(activity, address, enabled, config, parameters)

    override suspend fun invoke(scope: CoroutineScope) {
        val ble = (activity.application as FskApplication).bleViewModel.value
        val command = CommandBuilder(6)
        command.append(0x1D)
        command.appendValue(config.toByteArray())
        ble.bleConnection.sendCommand(address, command.build(), false)
        BleViewModel.putMapEntry(ble.pulseConfigs, config, address)
        if (enabled) {
            ble.connectionSteps[address] = parameters
            BleViewModel.sendStimParameters(ble, address, parameters)
        } else {
            ble.connectionSteps.remove(address)
        }
    }
}
