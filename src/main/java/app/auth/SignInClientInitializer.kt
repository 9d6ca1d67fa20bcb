package app.auth

import app.context.AppContext
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions

/**
 * Makes GoogleSignInHelper's client: Google's default sign-in with the id token for the server's
 * client id, e-mail and profile, the options app.net.ServiceProvider.SIGN_IN_OPTIONS builds.
 */
object SignInClientInitializer : () -> GoogleSignInClient {
    override fun invoke(): GoogleSignInClient = GoogleSignIn.getClient(
        AppContext.get(),
        GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken("YOUR_GOOGLE_SERVER_CLIENT_ID")
            .requestEmail()
            .requestProfile()
            .build()
    )
}
