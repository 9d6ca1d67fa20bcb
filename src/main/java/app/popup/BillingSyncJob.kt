package app.popup

import kotlinx.coroutines.flow.collectLatest

class BillingSyncJob(private val repository: StimParameterPopup) {
    suspend operator fun invoke() {
        // collectLatest cancels the running block whenever a newer pulse-width map arrives.
        repository.viewModel.faultCodesFlow.collectLatest(IntegerCacheWriter(repository, null) as suspend (Map<String, Int>) -> Unit)
    }
}
