/*
 * Saves edited user info through the settings view model's syncUserInfo. On success it shows a
 * saved toast and starts httpRetryCoroutine2 in the view model's scope. Otherwise it shows the
 * response's message.
 */
package app.flow

import app.util.CoroutineUtils as UiUtils
import com.talvedor.felix.R
import com.talvedor.felix.bean.BaseResponse
import com.talvedor.felix.bean.UserInfoM
import com.talvedor.felix.ui.SettingsActivity
import kotlinx.coroutines.launch

public suspend fun saveUserInfo(activity: SettingsActivity, userInfo: UserInfoM) {
    val token = activity.getViewModel()
    val changeUserInfo: BaseResponse<*> = token.syncUserInfo(userInfo)
    if (changeUserInfo.success()) {
        UiUtils.showToast(R.string.user_info_saved, activity)
        val token2 = activity.getViewModel()
        val coroutineScope2 = UiUtils.scopeOf(token2)
        // Launched rather than awaited, so saveUserInfo returns without waiting for this
        // follow-up.
        coroutineScope2.launch { httpRetryCoroutine2(token2) }
    } else {
        UiUtils.showMessage(changeUserInfo.message, null)
    }
}
