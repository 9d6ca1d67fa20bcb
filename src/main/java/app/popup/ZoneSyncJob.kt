package app.popup

import kotlinx.coroutines.flow.collectLatest

class ZoneSyncJob(private val repository: StimParameterPopup) {
    suspend operator fun invoke() {
        // collectLatest cancels the running block whenever a newer pulse-count map arrives.
        repository.viewModel.statusBytesFlow.collectLatest(ByteArrayCacheLoader(repository, null) as suspend (Map<String, ByteArray>) -> Unit)
    }
}
