/*
 * Suspends collecting loginEvents, passing each event to a LoginEventHandler for this activity.
 */
package app.flow

import com.talvedor.felix.ui.LoginActivity

suspend fun LoginActivity.loginFlow() {
    viewModel().loginEvents.collect(LoginEventHandler(this))
}
