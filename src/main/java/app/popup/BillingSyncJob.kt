package app.popup

import kotlinx.coroutines.flow.collectLatest

class BillingSyncJob(private val repository: BleViewModel) {
    suspend operator fun invoke() {
        // collectLatest cancels the running block whenever a newer billing value arrives.
        repository.viewModel.billingFlow.collectLatest(BillingSyncBlock(repository, null))
    }
}
