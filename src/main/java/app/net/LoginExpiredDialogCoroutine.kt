/*
 * Starts restoring saved devices, waits until the login screen is gone, then queues a warning
 * popup on the top activity. invalidLogin chooses between the invalid-login texts and the
 * expired-login texts. The restore job is launched rather than awaited, so it runs alongside the
 * wait.
 */
package app.net

import android.app.Activity
import androidx.lifecycle.viewModelScope
import com.talvedor.felix.R
import app.popup.RemindPopup
import app.base.LoginActivityChecker
import app.context.AppContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun loginExpiredDialog(invalidLogin: Boolean) {
    val bleViewModel = AppContext.get().bleViewModel.value
    bleViewModel.viewModelScope.launch { bleViewModel.restoreSavedDevicesJob() }

    // Check again every 5 seconds while the login screen is shown and an activity is available
    var activity: Activity? = LoginActivityChecker.topActivity.get()
    // The loop also stops when no top activity is found, and in that case the line below returns
    // without a popup.
    while (LoginActivityChecker.isLoginScreenShown() && activity != null) {
        delay(5000)
        activity = LoginActivityChecker.topActivity.get()
    }

    val remindPopup = RemindPopup(activity ?: return)
    remindPopup.setIconResource(R.mipmap.ic_warn)
    remindPopup.setTitleText(
        if (invalidLogin) R.string.login_invalid else R.string.login_expires
    )
    remindPopup.setContentText(
        if (invalidLogin) R.string.login_invalid_message else R.string.login_expires_message
    )
    remindPopup.onConfirm = ClickListener(remindPopup, 0)
    // The screen state is checked again because the login screen may have appeared since the loop
    // ended; in that case the popup is not queued.
    if (!LoginActivityChecker.isLoginScreenShown()) {
        remindPopup.enqueue(true)
    }
}
