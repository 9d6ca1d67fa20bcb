package app.auth

import app.context.AppContext
import app.net.ServiceProvider
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions

/**
 * Makes GoogleSignInHelper's client over the options app.net.ServiceProvider.SIGN_IN_OPTIONS builds
 * (Google's default sign-in with e-mail, id and the id token for the server's client id).
 */
object SignInClientInitializer : () -> GoogleSignInClient {
    override fun invoke(): GoogleSignInClient =
        GoogleSignIn.getClient(AppContext.get(), ServiceProvider.SIGN_IN_OPTIONS.a() as GoogleSignInOptions)
}
