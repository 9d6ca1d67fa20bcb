/*
 * Reacts to results from login-screen flows, with kind selecting both the expected value type and
 * the target. Kind 0 and kinds above 2 take a LoginResult and update a code-sending button. Kinds
 * 1 and 2 take a ThirdPartyLoginResult and, on success, pass its token to the login presenter. b
 * only dispatches on kind. onSendCodeResult and handleThirdPartyLogin switch on kind again to
 * choose the button or the provider tag.
 */
package app.flow;

import androidx.appcompat.widget.AppCompatButton;

import app.context.AppContext;
import app.ui2.FormBinding;
import app.util.CoroutineUtils;
import com.talvedor.felix.R;
import com.talvedor.felix.ui.LoginActivity;
import kotlin.coroutines.Continuation;

public final class LoginEventHandler implements w7.g_2 {
    /**
     * Must match the collected flow's value type: 0 or above 2 for LoginResult, 1 or 2 for
     * ThirdPartyLoginResult, because b casts without checking.
     */
    public final int kind;
    public final LoginActivity activity;

    @Override
    public final Object b(Object obj, Continuation continuation) {
        int i = this.kind;
        a7.k_2 unit = a7.k_2.a;
        switch (i) {
            case 0:
                onSendCodeResult((LoginResult) obj);
                return unit;
            case 1:
                handleThirdPartyLogin((ThirdPartyLoginResult) obj);
                return unit;
            case 2:
                handleThirdPartyLogin((ThirdPartyLoginResult) obj);
                return unit;
            default:
                onSendCodeResult((LoginResult) obj);
                return unit;
        }
    }

    /**
     * A status ordinal of 1 takes the send-failed path and 2 the send-success path; any other
     * ordinal changes nothing.
     */
    public final a7.k_2 onSendCodeResult(LoginResult loginResult) {
        a7.k_2 unit = a7.k_2.a;
        int i = this.kind;
        LoginActivity loginActivity = this.activity;
        switch (i) {
            // Kind 0 works on primaryButton and every other kind on secondaryButton; the steps are
            // otherwise identical.
            case 0:
                int ordinal = loginResult.status.ordinal();
                if (ordinal != 1) {
                    if (ordinal == 2) {
                        CoroutineUtils.showToast(R.string.send_sms_success, loginActivity);
                        FormBinding formBinding = loginActivity.binding;
                        // A null binding here ends in an exception rather than a silent skip.
                        if (formBinding == null) {
                            x4.a_2.Z("binding");
                            throw null;
                        }
                        AppCompatButton appCompatButton = formBinding.primaryButton;
                        x4.a_2.q("btnSendEmail", appCompatButton);
                        // On success, the countdown starts on the same button the code was sent
                        // from.
                        LoginActivity.startCountdown(loginActivity, appCompatButton);
                    }
                } else {
                    // On failure, the button's label becomes resend_code, and the toast is given
                    // null instead of the activity.
                    CoroutineUtils.showToast(R.string.send_sms_fail, null);
                    FormBinding formBinding2 = loginActivity.binding;
                    if (formBinding2 == null) {
                        x4.a_2.Z("binding");
                        throw null;
                    }
                    formBinding2.primaryButton.setText(loginActivity.getText(R.string.resend_code));
                }
                return unit;
            default:
                int ordinal2 = loginResult.status.ordinal();
                if (ordinal2 != 1) {
                    if (ordinal2 == 2) {
                        CoroutineUtils.showToast(R.string.send_sms_success, loginActivity);
                        FormBinding formBinding3 = loginActivity.binding;
                        if (formBinding3 == null) {
                            x4.a_2.Z("binding");
                            throw null;
                        }
                        AppCompatButton appCompatButton2 = formBinding3.secondaryButton;
                        x4.a_2.q("btnSendSms", appCompatButton2);
                        LoginActivity.startCountdown(loginActivity, appCompatButton2);
                    }
                } else {
                    CoroutineUtils.showToast(R.string.send_sms_fail, null);
                    FormBinding formBinding4 = loginActivity.binding;
                    if (formBinding4 == null) {
                        x4.a_2.Z("binding");
                        throw null;
                    }
                    formBinding4.secondaryButton.setText(loginActivity.getText(R.string.resend_code));
                }
                return unit;
        }
    }

    public LoginEventHandler(LoginActivity loginActivity, int i) {
        this.kind = i;
        this.activity = loginActivity;
    }

    /**
     * Only kind 1 takes the first case; kind 2, like any other kind, falls to the default branch
     * and logs in with the provider tag "google".
     */
    public final a7.k_2 handleThirdPartyLogin(ThirdPartyLoginResult thirdPartyLoginResult) {
        a7.k_2 unit = a7.k_2.a;
        int i = this.kind;
        LoginActivity loginActivity = this.activity;
        switch (i) {
            case 1:
                int ordinal = thirdPartyLoginResult.status.ordinal();
                if (ordinal != 1) {
                    // On success, the activity's third-party helper is reset before loginWithToken
                    // is called with the result's token and the tag "weixin".
                    if (ordinal == 2) {
                        com.bumptech.glide.d_2.y("LoginActivity", "Wechat sdk login success, try oauthLogin");
                        loginActivity.getWechatHelper().reset();
                        loginActivity.getLoginPresenter().loginWithToken(thirdPartyLoginResult.token, "weixin");
                    }
                } else {
                    // The message is shown as stored; it can be empty, because the default
                    // constructor sets it to an empty string.
                    CoroutineUtils.showMessage(thirdPartyLoginResult.message, null);
                }
                return unit;
            default:
                int ordinal2 = thirdPartyLoginResult.status.ordinal();
                if (ordinal2 != 1) {
                    if (ordinal2 == 2) {
                        // The default branch also resets the helper before logging in, but unlike
                        // case 1 it writes no log line.
                        loginActivity.getWechatHelper().reset();
                        loginActivity.getLoginPresenter().loginWithToken(thirdPartyLoginResult.token, "google");
                    }
                } else {
                    CoroutineUtils.showMessage(thirdPartyLoginResult.message, null);
                }
                return unit;
        }
    }
}
