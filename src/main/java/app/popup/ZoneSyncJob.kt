package app.popup

import kotlinx.coroutines.flow.collectLatest

class ZoneSyncJob(private val repository: BleViewModel) {
    suspend operator fun invoke() {
        // collectLatest cancels the running block whenever a newer zone value arrives.
        repository.viewModel.zoneFlow.collectLatest(ZoneSyncBlock(repository, null))
    }
}
