package app.flow

import com.talvedor.felix.ui.LoginActivity
import kotlinx.coroutines.flow.collectLatest

class LoginSyncJob(private val activity: LoginActivity, private val map: Map<String, Any?>) {

    suspend operator fun invoke() {
        // collectLatest cancels an unfinished view update when a newer connection type arrives.
        activity.viewModel.connectionType
            .collectLatest(ConnectionTypeViewUpdater(map))
    }
}
