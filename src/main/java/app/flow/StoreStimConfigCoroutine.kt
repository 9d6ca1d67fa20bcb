package app.flow

import app.device2.PulseParameters
import app.http.callWithRetry
import app.net.ServiceLocator
import com.talvedor.felix.bean.ConfigPostData
import com.talvedor.felix.bean.PulseStoConfig
import com.talvedor.felix.bean.StimParameters
import com.talvedor.felix.repository.local.FskDatabase
import kotlinx.coroutines.CoroutineScope

/**
 * The pulse-parameter screen's save, kept: the patch's pulse row (counts, spacing, width and
 * whether they are in force, read back when the patch next authenticates) and the stochastic
 * config on the server (POST api/user/config/).
 */
class StoreStimConfigCoroutine(
    private val viewModel: PulseParamViewModel,
    private val config: PulseStoConfig,
    private val enabled: Boolean,
    private val parameters: StimParameters,
) : suspend (CoroutineScope) -> Unit {
    /** The shape PulseParamClickListener launches it in. */
    constructor(
        viewModel: PulseParamViewModel, config: PulseStoConfig, enabled: Boolean, parameters: StimParameters,
        completion: kotlin.coroutines.Continuation<*>?,
    ) : this(viewModel, config, enabled, parameters)

    override suspend fun invoke(scope: CoroutineScope) {
        FskDatabase.instance.pulseParameterDao().insert(
            PulseParameters(viewModel.key, enabled, parameters.pulseCount, parameters.pulseSpace, parameters.pulseWidth)
        )
        viewModel.pulseConfigState.value = a7.e_2(config, enabled)
        viewModel.stimParamsState.value = a7.e_2(parameters, enabled)
        callWithRetry { ServiceLocator.userApi().postConfig(ConfigPostData(config)) }
    }
}
