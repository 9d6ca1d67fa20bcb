/*
 * Reads the id token out of the Intent that a Google sign-in screen returns, and holds a client
 * wrapper built once. getIdToken rebuilds a GoogleSignInResult from the Intent extras. It reads
 * the token from the account only when the status is a success and an account is present.
 * Otherwise it builds an ApiException from the status and reads a task that failed with it.
 */
package app.flow;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Tasks;

import app.auth.SignInClientInitializer;

public abstract class GoogleSignInHelper {

    /**
     * Wraps SignInClientInitializer.INSTANCE; it is assigned once, when the class is initialized.
     */
    public static final a7.h_2 clientLazy;

    static {
        SignInClientInitializer initializer = SignInClientInitializer.INSTANCE;
        clientLazy = new a7.h_2(initializer);
    }

    /**
     * Turns a sign-in result Intent into an account id. Returns "" when there is no account or its
     * id token is null.
     */
    public static String getIdToken(Intent data) {
        GoogleSignInResult signInResult;
        Object result;
        // A null Intent is treated as a failed sign-in with an internal-error status, so the
        // exception path below is taken.
        if (data == null) {
            signInResult = new GoogleSignInResult(null, Status.RESULT_INTERNAL_ERROR);
        } else {
            Status extraStatus = (Status) data.getParcelableExtra("googleSignInStatus");
            GoogleSignInAccount extraAccount = (GoogleSignInAccount) data.getParcelableExtra("googleSignInAccount");
            // With no account in the extras, the extra status is used, or an internal error when that is
            // also missing.
            if (extraAccount == null) {
                if (extraStatus == null) {
                    extraStatus = Status.RESULT_INTERNAL_ERROR;
                }
                signInResult = new GoogleSignInResult(null, extraStatus);
            } else {
                signInResult = new GoogleSignInResult(extraAccount, Status.RESULT_SUCCESS);
            }
        }
        // The token is read only when the status is a success and the account is non-null; every
        // other case falls through to the exception path.
        Status resultStatus = signInResult.getStatus();
        if (resultStatus.isSuccess()) {
            GoogleSignInAccount account = signInResult.getSignInAccount();
            if (account != null) {
                // Tasks.forResult gives a task that is already complete, so getResult hands back
                // the same account at once.
                result = Tasks.forResult(account).getResult();
                GoogleSignInAccount signedIn = (GoogleSignInAccount) result;
                String str = signedIn != null ? signedIn.getIdToken() : null;
                // A null id token becomes "" rather than null.
                return str == null ? "" : str;
            }
        }
        ApiException apiException = com.bumptech.glide.f_2.j(resultStatus);
        // The failure path wraps the result status in an ApiException and reads a task completed
        // with that exception.
        result = Tasks.<GoogleSignInAccount>forException(apiException).getResult();
        GoogleSignInAccount signedIn = (GoogleSignInAccount) result;
        String str2 = signedIn != null ? signedIn.getIdToken() : null;
        return str2 == null ? "" : str2;
    }
}
