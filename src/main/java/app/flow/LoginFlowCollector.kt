/*
 * Collects the login code state flow into a LoginEventHandler built with the activity and 1.
 */
package app.flow

import com.talvedor.felix.ui.LoginActivity
import kotlinx.coroutines.CoroutineScope as s_2

class LoginFlowCollector(private val activity: LoginActivity) {

    suspend operator fun s_2.invoke() {
        activity.getLoginViewModel().codeStateView
            .collect(LoginEventHandler(activity, 1))
    }
}
