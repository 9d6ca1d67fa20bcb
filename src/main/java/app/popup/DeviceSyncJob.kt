package app.popup

import kotlinx.coroutines.flow.collectLatest

class DeviceSyncJob(private val repository: BleViewModel) {
    suspend operator fun invoke() {
        // collectLatest cancels the running block whenever a newer device value arrives.
        repository.viewModel.deviceFlow.collectLatest(DeviceSyncBlock(repository, null))
    }
}
