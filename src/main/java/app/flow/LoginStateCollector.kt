/*
 * Collects the login password state flow into a LoginEventHandler built with the activity and 2.
 */
package app.flow

import com.talvedor.felix.ui.LoginActivity
import kotlinx.coroutines.CoroutineScope as s_2

class LoginStateCollector(private val activity: LoginActivity) {

    suspend operator fun s_2.invoke() {
        activity.getLoginViewModel().passwordStateView
            .collect(LoginEventHandler(activity, 2))
    }
}
