package app.popup

import com.talvedor.felix.bean.StimulationOut
import kotlinx.coroutines.flow.collectLatest

suspend fun stateObserverJob(viewModel: StimParameterPopup) {
    // Each outputs map refreshes the amplitudes of the popup's patch.
    viewModel.viewModel.stimOutputsFlow.collectLatest(StimulationSyncCoroutine(viewModel, null) as suspend (Map<String, StimulationOut>) -> Unit)
}
