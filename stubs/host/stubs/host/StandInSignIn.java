package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.Set;

/**
 * Stand-ins for the sign-in services the login screen hands over to, which can't run here (no
 * Google account or Play services, no WeChat app on this phone). Each answers the request the app
 * made through the served SDK, as the service would once the person agreed, with the token or code
 * given to it: the settings felix.google.token (Google's id token) and felix.wechat.code (WeChat's
 * auth code), system properties; with none set the person cancels. The app exchanges what it gets
 * at api/token/oauth/. The carrier one-click login's stand-in is com.mobile.auth.gatewayauth in
 * stubs/android.
 */
public final class StandInSignIn {

    private static final String GOOGLE_SIGN_IN = "com.google.android.gms.auth.api.signin.internal.SignInHubActivity";
    private static final String WECHAT = "com.tencent.mm";

    private StandInSignIn() {
    }

    /** Whether this started intent asks one of these services to sign the person in. */
    public static boolean isRequest(Intent started) {
        return started.getComponent() != null && (GOOGLE_SIGN_IN.equals(started.getComponent().getClassName())
                || WECHAT.equals(started.getComponent().getPackageName()));
    }

    /** Answers the request that requester started. */
    public static void answer(Activity requester, Intent request) {
        if (GOOGLE_SIGN_IN.equals(request.getComponent().getClassName())) {
            answerGoogle(requester, request, System.getProperty("felix.google.token"));
        } else {
            answerWeChat(requester, request, System.getProperty("felix.wechat.code"));
        }
    }

    /** Google's account picker: the result of the sign-in activity, an account with this id token. */
    private static void answerGoogle(Activity requester, Intent request, String idToken) {
        if (idToken == null || idToken.isEmpty()) {
            shadowOf(requester).receiveResult(request, Activity.RESULT_CANCELED, null);
            return;
        }
        GoogleSignInAccount account = GoogleSignInAccount.zaa("1001", idToken, "person@example.com", "Stand-in Person",
                "Stand-in", "Person", null, System.currentTimeMillis() / 1000 + 3600, "stand-in-person",
                Set.of(new Scope("email"), new Scope("profile"), new Scope("openid")));
        Intent data = new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        shadowOf(requester).receiveResult(request, Activity.RESULT_OK, data);
    }

    /** The WeChat app: its answer to the app's SendAuth request, sent to the app's WXEntryActivity. */
    private static void answerWeChat(Activity requester, Intent request, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.state = request.getStringExtra("_wxapi_sendauth_req_state");
        if (code == null || code.isEmpty()) {
            resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
            resp.errStr = "Cancelled";
        } else {
            resp.errCode = BaseResp.ErrCode.ERR_OK;
            resp.code = code;
        }
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = request.getStringExtra("_mmessage_appPackage");
        args.token = "com.tencent.mm.openapi.token";
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        MMessageActV2.send(requester.getApplicationContext(), args);
    }
}
