package a

import com.talvedor.felix.ui.LoginActivity

/**
 * R8's merged Runnable for the app's small lambdas, told apart by kind. Kind 17: the login screen
 * fills in the SMS code the SMS observer read (LoginSignInCallback.showToast).
 */
class r(private val target: Any, private val kind: Int, private val value: Any?) : Runnable {
    override fun run() {
        when (kind) {
            17 -> (target as LoginActivity).fillSmsCode(value as String)
        }
    }
}
