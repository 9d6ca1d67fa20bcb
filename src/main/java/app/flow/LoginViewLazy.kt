/*
 * Builds one login-screen object chosen by mode. Mode 0 gives the auto-text button's distance to
 * the screen bottom in pixels, 1 a logging progress popup, 2 an SMS code observer wired to a
 * sign-in callback, 3 the toolbar, and any other value the app's LoginViewModel. The result is
 * typed Any, so callers must cast it to the type of their mode.
 */
package app.flow

import android.content.ContentResolver
import android.content.res.Resources
import com.talvedor.felix.FskApplication
import com.talvedor.felix.R
import com.talvedor.felix.ui.LoginActivity
import app.popup.TextProgressPopup
import app.base.SmsCodeObserver

class LoginViewLazy(
    private val thisRef: LoginActivity,
    private val mode: Int
) {
    fun compute(): Any {
        return when (mode) {
                // Distance from the bottom of the auto text button to the bottom of the screen
                0 -> {
                    val l_ButtonPos: IntArray = IntArray(2)
                    thisRef.binding.autoTextButton.getLocationOnScreen(l_ButtonPos)
                    // Example: a screen height of 2000, the button top at y 1700 and a height of
                    // 100 give 200.
                    Resources.getSystem().getDisplayMetrics().heightPixels - l_ButtonPos[1] - thisRef.binding.autoTextButton.getHeight()
                }
            1 -> TextProgressPopup(thisRef, thisRef.getString(R.string.logging))
            2 -> {
                    val l_Resolver: ContentResolver = thisRef.getContentResolver()
                    val l_CodeCallback = LoginSignInCallback(thisRef)
                    SmsCodeObserver(l_Resolver, l_CodeCallback)
                }
            3 -> thisRef.binding.toolbar
            else -> run {
val l_App: FskApplication = thisRef.getApplication() as FskApplication
val viewModelProvider = l_App.getViewModelProvider()
viewModelProvider.get(LoginViewModel::class.java)
                }
        }
    }
}
