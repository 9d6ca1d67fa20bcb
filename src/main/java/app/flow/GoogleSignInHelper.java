package app.flow;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import app.auth.SignInClientInitializer;

public abstract class GoogleSignInHelper {

    public static final a7.h_2 signInClient;

    static {
        SignInClientInitializer initializer = SignInClientInitializer.INSTANCE;
        signInClient = new a7.h_2(initializer);
    }

    /**
     * Turns a sign-in result Intent into an account id. Returns "" when there is no account or its
     * c field is null.
     */
    public static String extractAccountId(Intent data) {
        v4.a_2 logger = o4.j_2.a;
        n4.b_2 signInResult;
        Object result;
        // A null Intent is treated as a failure status.
        if (data == null) {
            signInResult = new n4.b_2(null, Status.g);
        } else {
            Status extraStatus = (Status) data.getParcelableExtra("googleSignInStatus");
            GoogleSignInAccount extraAccount = (GoogleSignInAccount) data.getParcelableExtra("googleSignInAccount");
            // With no account in the extras, the extra status is used, or Status.g when that is
            // also missing.
            if (extraAccount == null) {
                if (extraStatus == null) {
                    extraStatus = Status.g;
                }
                signInResult = new n4.b_2(null, extraStatus);
            } else {
                signInResult = new n4.b_2(extraAccount, Status.e);
            }
        }
        Status resultStatus = signInResult.a;
        // A status code at or below zero, together with a non-null account, is the only path that
        // reads an account.
        if (resultStatus.a_5 <= 0) {
            GoogleSignInAccount account = signInResult.b;
            if (account != null) {
                g5.g_2 task = new g5.g_2();
                // The task is completed under its lock before the "Task is not yet complete"
                // check, so that check passes.
                synchronized (task.a) {
                    task.a();
                    task.c = true;
                    task.d = account;
                }
                task.b.i(task);
                synchronized (task.a) {
                    x4.a_2.t(task.c, "Task is not yet complete");
                    Exception exception = task.e;
                    // A stored exception is rethrown wrapped in a1.y_2.
                    if (exception != null) {
                        throw new a1.y_2(exception);
                    }
                    result = task.d;
                }
                GoogleSignInAccount signedIn = (GoogleSignInAccount) result;
                String str = signedIn != null ? signedIn.c : null;
                return str == null ? "" : str;
            }
        }
        // Every other case builds a task holding the exception made from the status. That
        // exception is rethrown wrapped.
        q4.c_2 apiException = com.bumptech.glide.f_2.j(resultStatus);
        g5.g_2 failedTask = new g5.g_2();
        synchronized (failedTask.a) {
            failedTask.a();
            failedTask.c = true;
            failedTask.e = apiException;
        }
        failedTask.b.i(failedTask);
        synchronized (failedTask.a) {
            x4.a_2.t(failedTask.c, "Task is not yet complete");
            Exception exception = failedTask.e;
            if (exception != null) {
                throw new a1.y_2(exception);
            }
            result = failedTask.d;
        }
        GoogleSignInAccount signedIn = (GoogleSignInAccount) result;
        String str2 = signedIn != null ? signedIn.c : null;
        return str2 == null ? "" : str2;
    }
}
