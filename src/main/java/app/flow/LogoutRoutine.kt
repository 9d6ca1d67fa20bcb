/*
 * Runs a confirmed logout: logs it, clears stored settings on the IO dispatcher, restarts
 * saved-device restoration in the BLE view model, then calls loginIfNeeded(false) after a short
 * pause.
 */
package app.flow

import androidx.lifecycle.viewModelScope
import app.ble.RestoreSavedDevicesJob
import app.log.LogHolder
import app.diag.LogLevel
import com.talvedor.felix.FskApplication
import com.talvedor.felix.ui.SettingsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LogoutRoutine(var activity: SettingsActivity) {
    suspend fun run() {
        LogHolder.logger?.log(LogLevel.INFO, "SettingsActivity", "User confirm to logout", true)

        withContext(Dispatchers.IO) {
            ClearSettingsRoutine(activity).run()
        }

        activity.bleViewModel().let { vm ->
            vm.removeScanObserver()
            // Launched in the view model's scope and not awaited, so run() continues while
            // restoration runs.
            vm.viewModelScope.launch { RestoreSavedDevicesJob(vm).run() }
        }

        delay(500)
        FskApplication.instance.loginIfNeeded(false)
    }
}
