package app.popup

import kotlinx.coroutines.flow.collectLatest

class DeviceSyncJob(private val repository: StimParameterPopup) {
    suspend operator fun invoke() {
        // collectLatest cancels the running block whenever a newer pulse-spacing map arrives.
        repository.viewModel.stateCodesFlow.collectLatest(IntegerCacheLoader(repository, null) as suspend (Map<String, Int>) -> Unit)
    }
}
