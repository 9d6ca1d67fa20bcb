/*
 * Updates the connection type views from the map for each login way state. collectLatest cancels
 * an update still running when a newer state arrives.
 */
package app.flow

import com.talvedor.felix.ui.LoginActivity
import kotlinx.coroutines.flow.collectLatest

class LoginSyncJob(private val activity: LoginActivity, private val map: Map<LoginMethod, Any?>) {

    suspend operator fun invoke() {
        activity.viewModel.loginWayStateView
            .collectLatest(ConnectionTypeViewUpdater(map, null) as suspend (LoginMethod) -> Unit)
    }
}
