/*
 * Handles the result of the Google sign-in activity. A cancelled result only re-applies the view
 * model's current login way. Any other result is turned into a ThirdPartyLoginResult and passed to
 * a FetchRemoteData coroutine in the view model's scope. An empty id token or an exception while
 * reading it is logged at WARN when a logger is set and yields a FAIL result with a message, while
 * a non-empty token yields SUCCESS carrying the token.
 */
package app.flow;

import android.app.Activity;
import android.text.TextUtils;

import app.context.AppContext;
import app.device2.ResultUtils;
import app.log.LogHolder;
import app.diag.LogLevel;
import app.diag.Logger2;
import app.util.CoroutineUtils;

import com.talvedor.felix.ui.LoginActivity;

import x4.a_2;

public final class LoginSignInCallback implements androidx.activity.result.ActivityResultCallback {

    public final LoginActivity activity;

    public LoginSignInCallback(LoginActivity loginActivity) {
        super();
        this.activity = loginActivity;
    }

    @Override
    public final void onActivityResult(Object value) {
        androidx.activity.result.ActivityResult activityResult = (androidx.activity.result.ActivityResult)value;
        a_2.r("this$0", this.activity);
        a_2.r("it", activityResult);
        ThirdPartyLoginResult loginResult = null;
        // Result code 0 is Activity.RESULT_CANCELED; every other code, including custom ones,
        // counts as a finished sign-in attempt.
        if(activityResult.getResultCode() != 0) {
            try {
                a7.h_2 clientLazy = GoogleSignInHelper.clientLazy;
                String s = GoogleSignInHelper.getIdToken(activityResult.getData());
                // isEmpty is true for both null and an empty string, so a missing token also takes
                // the FAIL branch.
                if(TextUtils.isEmpty(s)) {
                    LogLevel logLevel = LogLevel.WARN;
                    Logger2 logger = LogHolder.logger;
                    if(logger != null) {
                        logger.log(logLevel, "LoginActivity", "Google sign-in with empty id token", true);
                    }

                    loginResult = new ThirdPartyLoginResult(LoginStatus.FAIL, null, "Id token is empty", 10);
                }
                else {
                    com.bumptech.glide.d_2.y("LoginActivity", "Google sign-in success");
                    loginResult = new ThirdPartyLoginResult(LoginStatus.SUCCESS, s, null, 12);
                }
            }
            catch(Exception e) {
                // Any exception from reading the token ends here, so loginResult is set on every
                // path before its status is read below.
                String message = "Google sign-in with exception " + e;
                a_2.r("message", message);
                LogLevel logLevel = LogLevel.WARN;
                Logger2 logger = LogHolder.logger;
                if(logger != null) {
                    logger.log(logLevel, "LoginActivity", message, true);
                }

                loginResult = new ThirdPartyLoginResult(LoginStatus.FAIL, null, e.getMessage(), 10);
            }

            LoginViewModel viewModel = this.activity.getViewModel();
            viewModel.getClass();
            // On failure the current login way is re-applied first; the fetch below still runs,
            // carrying the FAIL result.
            if(loginResult.status != LoginStatus.SUCCESS) {
                viewModel.switchLoginWay(viewModel.loginWay);
            }

            ResultUtils.launch(CoroutineUtils.viewModelScope(viewModel), null, 0, new FetchRemoteData(viewModel, loginResult, null), 3);
            return;
        }

        // Cancelled sign-in: no fetch is launched.
        LoginViewModel viewModel = this.activity.getViewModel();
        viewModel.switchLoginWay(viewModel.loginWay);
    }

    /**
     * runOnUiThread runs the work at once when already on the main thread and queues it otherwise,
     * so this can be called from any thread.
     */
    public final void showToast(String message) {
        Activity loginActivity = this.activity;
        a_2.r("this$0", loginActivity);
        loginActivity.runOnUiThread(new a.r(loginActivity, 17, message));
    }
}
