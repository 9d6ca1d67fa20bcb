/*
 * Collects login errors while the calling coroutine runs. Each emission ends the loading state,
 * and each error is shown at most once before the login button is enabled again.
 */
package app.flow

import com.talvedor.felix.ui.LoginActivity

class LoginErrorCollector(private val activity: LoginActivity) {

    suspend operator fun invoke() {
        activity.viewModel.errorFlow.collect {
            // UI work is skipped once the activity is finishing.
            if (activity.isFinishing) return@collect
            activity.binding!!.state.hideLoading()
            activity.binding!!.state.showContent()

            if (it == null) return@collect
            it.getContentIfNotHandled()?.let { error ->
                showErrorTip(activity.binding!!, error)
                activity.binding!!.login.isEnabled = true
            }
        }
    }
}
