/*
 * Handles the two outcomes of a phone-number token request. Both callbacks first turn the raw
 * string into a TokenRet through AuthTokenParser.parseTokenRet. A failure only builds a message. A
 * success whose code equals "600000" hands the token to the login view model together with
 * "aliyun", then works on the shared AuthTokenParser.authHelper in three steps: clear the auth
 * listener, hide loading and quit the login page. That helper must already be set by then.
 */
package app.flow;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;

public final class AuthTokenListener implements TokenResultListener {
    public final LoginViewModel repository;

    public AuthTokenListener(LoginViewModel loginRepository) {
        repository = loginRepository;
    }

    @Override
    public final void onTokenFailed(String str) {
        StringBuilder sb = new StringBuilder("onTokenFailed: ");
        // If parsing gives null, or the parsed message is null, the raw string itself is appended;
        // for example, input "x" gives "onTokenFailed: x".
        TokenRet tokenRet = AuthTokenParser.parseTokenRet(str);
        if (tokenRet != null) {
            String msg = tokenRet.getMsg();
            if (msg != null) str = msg;
        }
        sb.append(str);
        com.bumptech.glide.d_2.y("AuthHelper", sb.toString());
    }

    @Override
    public final void onTokenSuccess(String str) {
        TokenRet tokenRet = AuthTokenParser.parseTokenRet(str);
        // Input that cannot be parsed is dropped with no further calls.
        if (tokenRet == null) return;
        com.bumptech.glide.d_2.y("AuthHelper", "onTokenSuccess " + tokenRet.getCode() + " " + tokenRet.getMsg());
        // Any code other than "600000" ends the callback before the token is read.
        if (!x4.a_2.a(tokenRet.getCode(), "600000")) return;
        String token = tokenRet.getToken();
        LoginViewModel repository = this.repository;
        repository.loginWithToken(token, "aliyun");
        PhoneNumberAuthHelper phoneNumberAuthHelper = AuthTokenParser.authHelper;
        if (phoneNumberAuthHelper == null) {
            x4.a_2.Z("authHelper");
            throw null;
        }
        // Each of the three steps rereads the static helper, and a null helper ends in a throw
        // before any later step runs.
        phoneNumberAuthHelper.setAuthListener(null);
        PhoneNumberAuthHelper phoneNumberAuthHelper2 = AuthTokenParser.authHelper;
        if (phoneNumberAuthHelper2 == null) {
            x4.a_2.Z("authHelper");
            throw null;
        }
        phoneNumberAuthHelper2.hideLoginLoading();
        PhoneNumberAuthHelper phoneNumberAuthHelper3 = AuthTokenParser.authHelper;
        if (phoneNumberAuthHelper3 != null) {
            phoneNumberAuthHelper3.quitLoginPage();
        } else {
            x4.a_2.Z("authHelper");
            throw null;
        }
    }
}
