/*
 * Logs the user out through the settings view model, blanks the three stored key settings, then
 * clears settings through the user DAO.
 */
package app.flow

import app.base.KeyManager
import com.bumptech.glide.f_2
import com.talvedor.felix.repository.local.FskDatabase
import com.talvedor.felix.ui.SettingsActivity

class ClearSettingsRoutine(var activity: SettingsActivity) {
    suspend fun run() {
        activity.settingsViewModel().logout()

        // 存起来的按键配置
        KeyManager.setKeyOne("")
        KeyManager.setKeyTwo("")
        KeyManager.setKeyThree("")

        with(FskDatabase.instance) {
            val dao = userDao()
            dao.clearSettings()
        }
    }
}
