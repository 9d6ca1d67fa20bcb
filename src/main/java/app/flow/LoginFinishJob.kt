/*
 * Completes login: it prepares user and device data, starts the BLE service and waits 200 ms. It
 * then launches profile loading in the view model scope and closes the activity.
 */
package app.flow

import androidx.lifecycle.viewModelScope
import com.talvedor.felix.BleCommService
import com.talvedor.felix.ui.LoginActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LoginFinishJob(private val activity: LoginActivity) {

    suspend operator fun invoke() {
        LoginActivity.prepareUserData(activity)
        LoginActivity.prepareDeviceData(activity)
        BleCommService.start(activity)
        delay(200)
        val viewModel = activity.viewModel
        viewModel.viewModelScope.launch { ProfileLoadRoutine(viewModel).run() }
        activity.finish()
    }
}
